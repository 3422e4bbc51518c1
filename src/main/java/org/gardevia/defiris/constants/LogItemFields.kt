/*
 * Holds log item field names as compile-time constants, so each key has one shared spelling.
 */
package org.gardevia.defiris.constants

object LogItemFields {
    const val CATEGORY = "category"
    const val SEVERITY = "severity"
    const val MESSAGE = "message"
    const val THREAD = "thread"
    const val STACK_TRACE = "stackTrace"
}
