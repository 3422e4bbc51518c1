/*
 * Picks the Gson adapter for a discriminated item from its "type" value, caching per-class
 * adapters in the factory's shared typeToAdapter map.
 */
package com.gardevia.ozone.api.client.impl

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.gardevia.ozone.api.Ozone
import org.gardevia.defiris.json.DiscriminatedTypeAdapter

class DiscriminatedDelegateAdapter(
		private val outer: OzoneClientImpl.ItemTypeAdapterFactory,
		private val simpleDelegate: TypeAdapter<*>,
		private val gson: Gson,
		private val typeDiscriminator: String?,
		superCallParam: Boolean
) : DiscriminatedTypeAdapter(superCallParam) {
	override val discriminator: String
		get() = "type"

	override fun getAdapter(discriminator: String): TypeAdapter<*> {
		// With dynamic items off, every discriminator uses the simple delegate.
		return if (!Ozone.dynamicItem()) {
			simpleDelegate
		} else {
			val dynamicClass = outer.discriminatorToType[discriminator]
			// Unknown discriminators fall back to the simple delegate
			dynamicClass?.let { clazz ->
				outer.typeToAdapter.computeIfAbsent(clazz) {
					// Built at most once per class through computeIfAbsent; passing outer makes
					// Gson skip that factory when finding the delegate.
					gson.getDelegateAdapter(outer, TypeToken.get(clazz))
				}
			} ?: simpleDelegate
		}
	}

	override fun getDiscriminatorValue(value: Any): String {
		// Writing needs a fixed discriminator, so a null one throws.
		return typeDiscriminator ?: throw UnsupportedOperationException()
	}
}
