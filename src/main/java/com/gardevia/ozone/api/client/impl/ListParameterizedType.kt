package com.gardevia.ozone.api.client.impl

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Builds the type List<subType> at runtime, for lists whose element type is known only as a Type.
 */
internal class ListParameterizedType(private val subType: Type) : ParameterizedType {
	/**
	 * Kotlin's List maps to java.util.List here, which Gson fills as an ArrayList.
	 */
	override fun getRawType(): Type = List::class.java
	override fun getOwnerType(): Type? = null
	override fun getActualTypeArguments(): Array<Type> = arrayOf(subType)
}
