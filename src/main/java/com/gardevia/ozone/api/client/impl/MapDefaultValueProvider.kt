/*
 * Supplies default property values from a fixed map; properties without an entry yield null.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.reflect.KProperty1

private class MapDefaultValueProvider(private val defaultValues: Map<KProperty1<*, Any?>, Any?>) : (KProperty1<*, *>) -> Any? {
	override fun invoke(field: KProperty1<*, *>): Any? {
		return defaultValues[field]
	}
}
