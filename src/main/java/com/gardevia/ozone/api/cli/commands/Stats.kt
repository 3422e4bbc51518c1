/*
 * Prints one `identifier : count` line for each type that has a supertype or whose identifier is
 * `item`. Lines are ordered by identifier, and each count comes from a separate item-client call.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command

@Command(name = "stats", description = "Display some stats")
class Stats : OzoneCommand() {
    override fun execute() {
        client.typeClient().findAll()
                .filter{ type ->
                    type.superType != null || type.identifier == "item"
                }
                .sortedBy { it.identifier }
                .forEach { type ->
                    println("${type.identifier} : ${client.itemClient().count(type.identifier)}")
                }
    }
}
