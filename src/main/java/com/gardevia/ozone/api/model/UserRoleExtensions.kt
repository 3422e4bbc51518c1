/*
 * Adds permission checks to REST users and roles. Each checks its own grants first, then loads
 * every referenced role through the client's role client and asks it recursively.
 */
package com.gardevia.ozone.api.model

import com.gardevia.ozone.api.client.OzoneClient

import org.gardevia.defiris.constants.Permissions.PermissionType
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Role
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User

// Checks direct grants first, then the grants of the user's roles (recursively through their parents)
fun Rv3User.hasPermission(client: OzoneClient, perm: PermissionType) =  this.grants?.any { g -> g.type == perm } == true
        || this.roles?.map { client.roleClient().findOne(it)!! }?.any { r -> r.hasPermission(client, perm) } == true

/**
 * Null grants or parents count as false through == true. All parents are fetched before any is
 * checked, and a null findOne result throws. A role lacking the permission still returns true if
 * any parent grants it.
 */
fun Rv3Role.hasPermission(client: OzoneClient, perm: PermissionType): Boolean = this.grants?.any { g -> g.type == perm } == true
        || this.parents?.map { client.roleClient().findOne(it)!! }?.any { r -> r.hasPermission(client, perm) } == true
