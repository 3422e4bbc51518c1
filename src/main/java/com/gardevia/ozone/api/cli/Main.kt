/*
 * Builds the Airline parser for the program named oz, registers each subcommand class with Help as
 * the default, then parses the arguments into one Runnable command and runs it. Success exits with
 * status 0; any exception from parsing or running prints its message, if any, to standard error
 * and exits with status 1.
 */
package com.gardevia.ozone.api.cli

import com.github.rvesse.airline.Cli
import com.github.rvesse.airline.help.Help
import com.gardevia.ozone.api.cli.commands.AddBroadcast
import com.gardevia.ozone.api.cli.commands.DebugDevice
import com.gardevia.ozone.api.cli.commands.Describe
import com.gardevia.ozone.api.cli.commands.Export
import com.gardevia.ozone.api.cli.commands.GenerateModels
import com.gardevia.ozone.api.cli.commands.Import
import com.gardevia.ozone.api.cli.commands.ItemGraph
import com.gardevia.ozone.api.cli.commands.ListItems
import com.gardevia.ozone.api.cli.commands.Logs
import com.gardevia.ozone.api.cli.commands.Populate
import com.gardevia.ozone.api.cli.commands.Shell
import com.gardevia.ozone.api.cli.commands.Stats
import com.gardevia.ozone.api.cli.commands.SyncTypes
import com.gardevia.ozone.api.cli.commands.Types
import com.gardevia.ozone.api.cli.commands.Upload
import kotlin.system.exitProcess

fun main(args: Array<String>) {
    // Help is also the default command, so running oz with no subcommand prints the usage.
    val commandBuilder = Cli.builder<Runnable>("oz")
        .withDescription("Ozone cli")
        .withDefaultCommand(Help::class.java)
        .withDefaultRestrictions()

        // Add commands
        .withCommands(
            Help::class.java,
            GenerateModels::class.java,
            Stats::class.java,
            ListItems::class.java,
            Describe::class.java,
            Types::class.java,
            ItemGraph::class.java,

            Export::class.java,
            Import::class.java,
            SyncTypes::class.java,
            Upload::class.java,
            Populate::class.java,

            Shell::class.java,
            AddBroadcast::class.java,
            Logs::class.java,
            DebugDevice::class.java
        )
    // Abbreviation lets users type any unambiguous prefix of an option or command name.
    commandBuilder.withParser()
        .withDefaultCommandFactory()
        .withDefaultOptionParsers()
        .withOptionAbbreviation()
        .withCommandAbbreviation()

    try {
        // Parsing creates the chosen command and fills its option fields; unknown or malformed
        // input throws here and reaches the catch below.
        val command: Runnable = commandBuilder.build().parse(*args)
        command.run()
        exitProcess(0)
    } catch (e: Exception) {
        // An exception with a null message prints nothing, leaving the exit status as the only
        // sign of failure.
        e.message?.let {
            System.err.println(it)
        }
        exitProcess(1)
    }
}
