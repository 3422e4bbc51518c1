/*
 * Walks every user returned by the user client and, for users selected by --all or by login in
 * --users, adds an item-broadcast grant only when the user is an admin and lacks that permission.
 * Each selected user is then saved through the client unless --dry-run is set, whether or not a
 * grant was added; unselected users are only logged.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.gardevia.ozone.api.model.hasPermission
import org.gardevia.defiris.constants.Permissions
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3ItemBroadcastPermission
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User

@Command(name = "addbroadcast", description = "Fix permissions by adding broadcast permission for the selected users")
class AddBroadcast : OzoneCommand() {
    /**
     * When true, every user is selected and the --users list is not consulted.
     */
    @Option(name = ["--all"])
    var patchAllUsers: Boolean = false
    @Option(name = ["--users"])
    var usersToPatch: ArrayList<String> = arrayListOf()
    @Option(name = ["-dr", "--dry-run"])
    var dryRun: Boolean = false
    override fun execute() {
        client.userClient().findAll().forEach { u: Rv3User ->
            if (patchAllUsers || usersToPatch.contains(u.login)) {
                info("Treating user ${u.login} (${u.roles?.size ?: 0} roles)")
                val isAdmin = u.hasPermission(client, Permissions.PermissionType.ADMIN)
                val canBroadcastItems = u.hasPermission(client, Permissions.PermissionType.ITEM_BROADCAST)
                // The broadcast check comes first, so an admin who already has the permission gets
                // no second grant.
                when {
                    canBroadcastItems -> info("${u.login} already has broadcast directly or through its roles")
                    isAdmin -> {
                        info("Adding broadcast to ${u.login}")
                        // The grant changes only the in-memory user; the save below persists it.
                        u.grants.add(Rv3ItemBroadcastPermission())
                    }
                    else -> info("${u.login} is not admin --> Refusing to add Broadcast permission")
                }
                if (!dryRun) {
                    info("Saving ${u.login}")
                    client.userClient().save(u)
                } else {
                    info("DRY RUN : NOT saving ${u.login}")
                }
            } else {
                info("Skipping user ${u.login} (${u.roles?.size ?: 0} roles)")
            }
            println()
        }
    }
}
