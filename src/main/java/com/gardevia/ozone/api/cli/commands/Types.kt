/*
 * Implements a "types" CLI command that prints the cached type hierarchy, either as an indented
 * text tree or as a Graphviz DOT digraph. execute picks the output from the format option. Text
 * mode recurses from the root type through each type's sub-types, sorted by identifier. DOT mode
 * makes several passes over the cache's values: record nodes with field labels, solid supertype
 * edges, dotted trait edges, then a blue subgraph of edges for fields whose type mentions
 * ref<...>.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.github.rvesse.airline.annotations.OptionType
import com.gardevia.ozone.api.client.cache.TypeCache.TypeCacheEntry

@Command(name = "types", description = "List available types")
class Types : OzoneCommand() {

    enum class Format {
        txt,
        dot
    }

    @Option(type = OptionType.COMMAND, name = ["-f", "--format"])
    var format = Format.txt

    override fun execute() {
        when (format) {
            // The root starts at level 0 and counts as last, so it gets the "\-- " prefix.
            Format.txt -> displayTxt(0, 0, true, client.typeClient().typeCache.rootType)
            Format.dot -> displayDot()
        }
    }

    private fun displayDot() {
        println("digraph types {")
        // Edges run from a subtype to its supertype, so bottom-to-top ranking draws supertypes
        // above their subtypes.
        println("rankdir=BT")
        println("node [shape=record]")
        client.typeClient().typeCache.cache.values.forEach {
            displayDotType(it)
        }
        println("edge[arrowhead=empty]")
        client.typeClient().typeCache.cache.values.forEach {
            if (it.descriptor.superType != null) {
                println("\"${it.descriptor.identifier}\" -> \"${it.descriptor.superType}\";")
            }
        }
        println("edge[arrowhead=empty][style=dotted]")
        client.typeClient().typeCache.cache.values.forEach { type ->
            type.descriptor.traits?.forEach { traitId ->
                println("\"${type.descriptor.identifier}\" -> \"${traitId}\";")
            }
        }
        println("subgraph Relationships {")
        println("edge [color=blue][arrowtail=open][arrowhead=open][style=solid][labelfontcolor=blue];")

        // One edge per field whose type references another type
        client.typeClient().typeCache.cache.values.forEach { type ->
            type.directFields.values.forEach {
                // The leading .* is greedy, so only the last ref<...> in a field type is captured;
                // for "list<ref<Person>>" the group is "Person".
                val refRegex = Regex(".*ref<([^>]+)>.*")
                refRegex.matchEntire(it.fieldType)?.let { refMatch ->
                    println("\"${type.descriptor.identifier}\" -> \"${refMatch.groupValues[1]}\" [taillabel=\"${it.identifier}\"];")
                }
            }
        }

        // Closes the Relationships subgraph; the next brace closes the digraph.
        println("}")

        println("}")
    }

    private fun displayDotType(type: TypeCacheEntry) {
        print("\"${type.descriptor.identifier}\"")
        // Abstract types get a dotted outline; this attribute list and the label list below both
        // apply to the same node.
        if (type.isAbstract) print("[style=dotted]")
        val directFields = type.directFields.values.sortedBy { it.identifier }.map {
            // Angle brackets are escaped because they mark ports inside Graphviz record labels.
            var line = "${it.identifier} : ${it.fieldType.replace("<", "\\<").replace(">","\\>")}"
            if (!it.constraints.isNullOrEmpty()) {
                // Each constraint is shown by its class simple name with "Constraint" and "Rv3"
                // removed, ignoring case; a class named Rv3MaxLengthConstraint becomes MaxLength.
                line += it.constraints?.joinToString(",", "(", ")") { constraint -> constraint.javaClass.simpleName.replace("Constraint", "", ignoreCase = true).replace("Rv3", "", ignoreCase = true) }
            }
            line
        }.joinToString(separator = """\l""", postfix = """\l""")
        val label =
            """"{${type.descriptor.identifier}|$directFields}""""
        println("[label=$label]")
    }

    private fun displayTxt(level: Int, indexInLevel : Int, last: Boolean, type: TypeCacheEntry) {

        // Indents two spaces per level and lists the type's traits in parentheses, giving "()"
        // when there are none.
        println(" ".repeat(level * 2) + (if (last) "\\-- " else "|-- ") + type.descriptor.identifier + " (" +
                type.allTraits.joinToString(",") + ")")
        val successors = type.subTypes
        successors.sortedBy { it.descriptor.identifier }.forEachIndexed { index, subType ->
            displayTxt(level + 1, index, index == successors.size - 1, subType)
        }
    }
}
