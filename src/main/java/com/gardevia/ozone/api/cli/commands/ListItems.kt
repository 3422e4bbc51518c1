/*
 * Prints every item of the given type, one per line, starting with its id. After the id come the
 * values of any further field arguments, in order, separated by spaces.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Arguments
import com.github.rvesse.airline.annotations.Command
import org.gardevia.defiris.api.model.GenericItem

@Command(name = "list", description = "List items of a given type")
class ListItems() : OzoneCommand() {
    @Arguments(description = "type to list")
    var typeAndFields: List<String>? = null

    override fun execute() {
        // The first argument is the type; if no arguments are given, this line throws.
        val type = typeAndFields!!.first()
        client.itemClient().findAll(type, GenericItem::class.java).forEach { m ->
            val id = m.id
            print(id)

            typeAndFields!!.drop(1).forEach { field -> print(" ${m.get(field)}")}
            println()
        }
    }
}
