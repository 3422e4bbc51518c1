/*
 * Compares the type definitions of the command's own Ozone client with those of a second, remote
 * instance, and builds a sync plan limited by the include and exclude options. The plan's tasks
 * are printed in three groups by spec. Unless dry-run is set, the user must then confirm before
 * the plan is executed against the remote client.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.impl.OzoneClientImpl
import com.gardevia.ozone.api.client.typesystem.SyncMode
import com.gardevia.ozone.api.client.typesystem.SyncSpec
import com.gardevia.ozone.api.client.typesystem.TypeSystemSync

@Command(name = "synctypes", description = "Synchronize types between two Ozone instances")
class SyncTypes : OzoneCommand() {

    @Option(name = ["-rs", "--remote-server"])
    var remoteHost: String = "http://127.0.0.1:8888"

    @Option(name = ["-ru", "--remote-username"])
    var remoteUsername: String = "admin"

    @Option(name = ["-rp", "--remote-password"])
    var remotePassword: String = "CHANGE_ME"

    @Option(name = ["-dr", "--dry-run"])
    var dryRun : Boolean = false

    @Option(name = ["-i", "--include"])
    var includeTypes = ArrayList<String>()

    @Option(name = ["-e", "--exclude"])
    var excludeTypes = ArrayList<String>()

    /**
     * Lazy, so the remote client is built from the option values set after construction, and only
     * when execute first uses it.
     */
    private val remoteClient: OzoneClient by lazy {
        OzoneClientImpl(OzoneProperties().apply {
            username = remoteUsername
            password = remotePassword
            host = remoteHost
            alwaysLogin = true
        })
    }

    override fun execute() {
        // A type passes when the include list is empty or names it, and the exclude list does not
        // name it; e.g. with no includes and exclude Foo, Foo is dropped and Bar is kept.
        val syncPlan = TypeSystemSync(client.typeClient().findAll(), remoteClient.typeClient().findAll()).getSyncPlan(SyncMode(
                typeFilter = { type: String -> (type in includeTypes || includeTypes.isEmpty()) && (type !in excludeTypes || excludeTypes.isEmpty()) }
        ))

        println("The following ERRORS will NOT be IGNORED  :")
        println()
        syncPlan.syncTasks.filter { it.spec == SyncSpec.ERROR_IF_DIFFERENT }.forEach(::printlnObj)

        println()
        println("The following actions will be EXECUTED on $remoteHost :")
        println()
        syncPlan.syncTasks.filter { it.spec == SyncSpec.DO_IT }.forEach(::printlnObj)

        println()
        println("The following differences will be IGNORED  :")
        println()
        syncPlan.syncTasks.filter { it.spec == SyncSpec.SKIP }.forEach(::printlnObj)

        println()
        if (dryRun) {
            println("Dry run mode, exiting without doing anything.")
            return
        }

        println()
        println("Would you like to proceed? (y/N)")

        val responseStream = System.`in`
        val readLine = responseStream.bufferedReader().readLine()
        // Only an exact lowercase y proceeds; Y, yes, or end of input (null) aborts.
        if ("y" == readLine) {
            syncPlan.execute(remoteClient)
            println("Sync complete")
        } else {
            println("Operation aborted. Nothing was done.")
        }
    }
}
