/*
 * Looks up a type by identifier in the client's type cache and prints its description, parent,
 * traits and a table of its fields. An unknown identifier raises IllegalArgumentException.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Arguments
import com.github.rvesse.airline.annotations.Command

@Command(name = "describe", description = "Describe a given type")
class Describe : OzoneCommand() {
    @Arguments(title = [ "type" ], description = "type to describe")
    var typeIdentifier = "item"

    override fun execute() {
        val type = client.typeClient().typeCache.get(typeIdentifier)

        if (type != null) {
            // Prints an empty description when the description or its "en" string is missing.
            println("Type $typeIdentifier : ${type.descriptor.description?.strings?.get("en") ?: ""}")
            println("Parent : ${type.descriptor.superType}")
            println("Traits : ${type.descriptor.traits.joinToString(",")}")
            println()
            println("Fields:")
            // Fields are sorted by identifier, and both columns are padded to 25 characters so
            // they line up.
            for(f in type.allFields.values.sortedBy { it.identifier }) {
                print("${f.identifier.padEnd(25, ' ')} : ${f.fieldType.padEnd(25, ' ')}")
                println()
            }
        } else
            throw IllegalArgumentException("Unknown type \"$typeIdentifier\"")
    }
}
