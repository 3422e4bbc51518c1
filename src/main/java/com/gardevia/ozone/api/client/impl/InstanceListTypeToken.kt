package com.gardevia.ozone.api.client.impl

import com.google.gson.reflect.TypeToken
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Instance

// Gson type token for deserializing a list of instances
class InstanceListTypeToken internal constructor() : TypeToken<List<Rv3Instance?>?>() {

}
