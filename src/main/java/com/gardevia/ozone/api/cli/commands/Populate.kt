/*
 * Saves 10,000 items, named "item 1" to "item 10000", in one `saveAll` call under "item", using
 * the client that `run()` logged in.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import org.gardevia.defiris.api.model.Item

@Command(name = "populate", description = "Populate the instance with 10000 items. Useful for load testing.")
class Populate : OzoneCommand() {
    override fun execute() {
        client.itemClient().saveAll(
                "item",
                (1..10000).map { Item(name = "item $it") },
                Item::class.java
        )
    }
}
