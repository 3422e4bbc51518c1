/*
 * Holds HTTP header names as compile-time constants, so each Ozone header has one shared spelling.
 */
package org.gardevia.defiris.constants

object HttpHeaders {
    const val OZONE_INSTANCE_ID = "Ozone-Instance-Id"
    const val OZONE_VIRTUALHOST_ID = "Ozone-VirtualHost-Id"
    const val OZONE_PRINCIPAL_ID = "Ozone-Principal-Id"
    const val OZONE_SESSION_ID = "Ozone-Session-Id"
}
