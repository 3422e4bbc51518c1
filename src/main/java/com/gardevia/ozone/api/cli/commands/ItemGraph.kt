/*
 * Writes a Graphviz DOT digraph to stdout for the item trees fetched from each --root, following
 * the given relationships. First, a pre-order walk of each tree fills two collections: vertices,
 * keyed by item id, and edges, grouped by relationship name. Every vertex is then printed as a
 * record node showing its name and the chosen --display fields. The tenants of those items are
 * fetched in one call and drawn as circles. Separate subgraphs then link parent tenants to child
 * tenants, tenants to their items, and items to each other for each relationship, with a rotating
 * edge style per subgraph.
 */
package com.gardevia.ozone.api.cli.commands

import com.gardevia.ozone.api.model.ItemTreeNode
import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.google.common.collect.LinkedListMultimap
import java.util.UUID
import kotlin.math.absoluteValue
import org.gardevia.defiris.api.model.GenericItem
import org.gardevia.defiris.api.model.IItem
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant

@Command(name = "item-graph", description = "Draw items graph")
class ItemGraph : OzoneCommand() {

    @Option(name = ["--root"])
    var roots: MutableSet<String> = mutableSetOf()


    @Option(name = ["--relationship"])
    var relationships: Set<String> = mutableSetOf()

    @Option(name = ["--display"])
    var displayFields: Set<String> = mutableSetOf()

    override fun execute() {
        println("digraph types {")
        println("rankdir=BT")
        println("node [shape=record]") // Control shape of your nodes HERE
        // LinkedListMultimap keeps insertion order and allows repeated pairs, so relationships and
        // edges print in traversal order.
        val edges = LinkedListMultimap.create<String, Pair<GenericItem, GenericItem>>()
        // Keyed by id, so an item reached from several roots or paths becomes a single node.
        val vertices: MutableMap<UUID, GenericItem> = mutableMapOf()

        roots.forEach { root ->
            client.itemClient().tree(UUID.fromString(root), relationships, GenericItem::class.java)?.let{ tree ->
                visit(tree) { itemTreeNode ->
                    vertices[itemTreeNode.item.id!!] = itemTreeNode.item
                    // Only direct children are paired here; visit reaches the deeper levels.
                    itemTreeNode.references.forEach { (rel, children) ->
                        edges.putAll(rel, children.map { Pair(itemTreeNode.item, it.item) })
                    }
                }
            }
        }

        val tenantIds = mutableSetOf<UUID>()
        vertices.values.forEach { item ->

            val typeDef = client.typeClient().typeCache.get(item.type!!)!!
            item.tenant?.let { tenantId -> tenantIds.add(tenantId) }

            // For uuid fields, "-.+" keeps only the text before the first hyphen, so "1a2b3c4d-…"
            // shows as "1a2b3c4d". A missing field prints as "null". Each entry ends with \l,
            // which left-justifies its line in the label.
            val additionalFields = displayFields.map { fieldId ->
                item.get(fieldId)?.toString().let {valStr ->  "|$fieldId: " + (if(typeDef.get(fieldId)?.fieldType == "uuid") {valStr?.replace(Regex("-.+"),"")} else {valStr}) + "\\l"}
            }.joinToString("")
            println(""""${item.typeAndIdShort()}"[label="{${item.typeAndIdShort()}|name : ${item.name}\l$additionalFields}"];""")
        }

        // Only tenants of the collected items are fetched; they are mapped by id for the parent
        // lookups below.
        val mapOfTenants = client.tenantClient().findAll(tenantIds).map { it.id to it }.toMap()
        mapOfTenants.forEach { (_, tenant) -> println(""""${tenant.idAndIdentifierShort()}" [shape=circle];""")}


        println("subgraph \"TenantsHierarchy\" {")
        println(styles[0])
        // A parent edge is drawn only if the parent tenant is also in the fetched set.
        mapOfTenants.forEach { (_, child) ->
            child.parentId?.let { parentId -> mapOfTenants[parentId]?.let { tenant ->

            println(""""${tenant.idAndIdentifierShort()}" -> "${child.idAndIdentifierShort()}" [taillabel="childorg"];""") } }
        }
        println("}")

        println("subgraph \"TenantGui\" {")
        println(styles[1])
        vertices.values.forEach { child ->
            child.tenant?.let{ tenantId -> mapOfTenants[tenantId]?.let {
            println(""""${it.idAndIdentifierShort()}" -> "${child.typeAndIdShort()}" [taillabel="gui"];""") } }
        }
        println("}")

        // Starts at 2 so relationship subgraphs first use styles other than the two tenant styles;
        // with 8 styles, the seventh relationship wraps around to styles[0].
        var idx = 2
        edges.asMap().forEach { (relName, rels) ->
            val style = styles[idx++.absoluteValue % styles.size]
            println("subgraph \"$relName\" {")
            println(style)
            rels.forEach { rel ->
                println(""""${rel.first.typeAndIdShort()}" -> "${rel.second.typeAndIdShort()}" [taillabel="${relName.replace(Regex("([a-zA-Z0-9])[a-zA-Z0-9]+"), "$1")}"];""")
            }
            println("}")
        }

        println("}")
    }

    val styles = listOf(
            "edge [color=blue][arrowtail=open][arrowhead=open][style=solid][labelfontcolor=blue];",
            "edge [color=red][arrowtail=open][arrowhead=open][style=solid][labelfontcolor=red];",
            "edge [color=green][arrowtail=open][arrowhead=open][style=solid][labelfontcolor=green];",
            "edge [color=black][arrowtail=open][arrowhead=open][style=solid][labelfontcolor=black];",
            "edge [color=blue][arrowtail=open][arrowhead=open][style=dotted][labelfontcolor=blue];",
            "edge [color=red][arrowtail=open][arrowhead=open][style=dotted][labelfontcolor=red];",
            "edge [color=green][arrowtail=open][arrowhead=open][style=dotted][labelfontcolor=green];",
            "edge [color=black][arrowtail=open][arrowhead=open][style=dotted][labelfontcolor=black];"
    )

}

/**
 * Node name built from the type and the id text before its first hyphen, for example
 * "asset.1a2b3c4d".
 */
fun IItem.typeAndIdShort() = "$type.${id.toString().replace(Regex("-.+"), "")}"
/**
 * Drops everything from the first " |" onward in the identifier, so "acme | x" becomes "acme".
 */
fun Rv3Tenant.idAndIdentifierShort() = "${id.toString().replace(Regex("-.+"), "")}.${identifier.replace(Regex(" \\|.+"), "")}"

/**
 * Depth-first pre-order walk: the visitor sees each node before any of its children.
 */
fun <T:IItem> visit(node: ItemTreeNode<T>, visitor: (ItemTreeNode<T>) -> Unit) {
    visitor(node)
    node.references.values.forEach { children -> children.forEach { child -> visit(child, visitor)}}
}
