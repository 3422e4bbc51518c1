package com.gardevia.ozone.api.client.impl

import com.gardevia.ozone.api.model.ItemTreeNode
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Builds the type ItemTreeNode<subType> at runtime, for trees whose item type is known only as a Type.
 */
internal class ItemTreeNodeParameterizedType(private val subType: Type) : ParameterizedType {
	override fun getRawType(): Type = ItemTreeNode::class.java
	/**
	 * A null owner declares ItemTreeNode a top-level type, not nested in another class.
	 */
	override fun getOwnerType(): Type? = null
	override fun getActualTypeArguments(): Array<Type> = arrayOf(subType)
}
