/*
 * Loads one instance by its UUID through a GET on the v3 instance path and returns the reply
 * deserialized as Rv3Instance.
 */
package com.gardevia.ozone.api.client.impl

import java.util.UUID
import kotlin.jvm.functions.Function0
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Instance

internal class FindInstanceFunction internal constructor(private val instanceClient: OzoneClientImpl.InstanceClientImpl, private val id: UUID) : Function0<Rv3Instance> {

    override fun invoke(): Rv3Instance {
        return instanceClient.client.get(instanceClient.client.v3Url("/instance/$id"), Rv3Instance::class.java)
    }
}
