@file:JvmName("ItemGraphKt")

package com.gardevia.ozone.api.cli.commands

import com.gardevia.ozone.api.model.ItemTreeNode
import org.gardevia.defiris.api.model.IItem
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant

/**
 * Short node id: type plus the UUID's first group, as in "Person.1a2b3c4d". Two items whose ids
 * share that group get the same node.
 */
fun IItem.typeAndIdShort() = "$type.${id.toString().replace(Regex("-.+"), "")}"
fun Rv3Tenant.idAndIdentifierShort() = "${id.toString().replace(Regex("-.+"), "")}.${identifier.replace(Regex(" \\|.+"), "")}"

/**
 * Pre-order depth-first walk. There is no cycle check, so it ends only if the tree's references
 * are acyclic.
 */
fun <T:IItem> visit(node: ItemTreeNode<T>, visitor: (ItemTreeNode<T>) -> Unit) {
    visitor(node)
    node.references.values.forEach { children -> children.forEach { child -> visit(child, visitor)}}
}
