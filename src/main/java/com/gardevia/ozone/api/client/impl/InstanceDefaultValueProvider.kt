/*
 * Supplies default property values read from a template instance, yielding null for properties
 * whose names are stubbed.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible

private class InstanceDefaultValueProvider(private val stubbedFields: Set<String>, private val instance: Any): (KProperty1<Any, *>) -> Any? {
	override fun invoke(field: KProperty1<Any, *>): Any? {
		return if (!stubbedFields.contains(field.name)) {
			val isAccessible = field.isAccessible
			// Access is forced for the read, then the earlier flag is restored.
			field.isAccessible = true
			field.get(instance).also {
				field.isAccessible = isAccessible
			}
		} else {
			null
		}
	}
}
