/*
 * Class filter that accepts every KClass, returning true whatever it is given.
 */
package com.gardevia.ozone.api.client.impl

import kotlin.reflect.KClass

private object AcceptAllClasses: (KClass<*>) -> Boolean {
	override fun invoke(clazz: KClass<*>): Boolean {
		return true
	}
}
