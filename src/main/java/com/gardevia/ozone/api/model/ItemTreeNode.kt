/*
 * Tree node pairing an item with named lists of child nodes, which are empty by default.
 */
package com.gardevia.ozone.api.model

import org.gardevia.defiris.api.model.IItem

data class ItemTreeNode<T:IItem>(val item:T, val references:Map<String, List<ItemTreeNode<T>>> = HashMap())
