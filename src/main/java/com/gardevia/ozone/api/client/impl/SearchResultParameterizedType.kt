/*
 * Describes GenericRv3SearchResult parameterized by one given element type, as a reflective Type
 * for code needing generic type information.
 */
package com.gardevia.ozone.api.client.impl

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class SearchResultParameterizedType(private val subType: Type) : ParameterizedType {
	override fun getRawType(): Type = GenericRv3SearchResult::class.java
	override fun getOwnerType(): Type? = null
	override fun getActualTypeArguments(): Array<Type> = arrayOf(subType)
}
