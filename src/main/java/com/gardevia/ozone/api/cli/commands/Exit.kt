/*
 * Ends the whole JVM with exit status 0, so the shell stops at once.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import kotlin.system.exitProcess

@Command(name = "exit", description = "Exit the shell")
class Exit : OzoneCommand() {
    override fun execute() {
        exitProcess(0)
    }
}
