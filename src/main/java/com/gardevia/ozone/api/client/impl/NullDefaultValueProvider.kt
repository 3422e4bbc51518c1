/*
 * Default value provider that yields null for every property.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.reflect.KProperty1

private object NullDefaultValueProvider : (KProperty1<*, *>) -> Nothing? {
	override fun invoke(property: KProperty1<*, *>): Nothing? {
		return null
	}
}
