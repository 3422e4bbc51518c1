/*
 * Each sync decision records whether it lets the operation proceed.
 */
package com.gardevia.ozone.api.client.typesystem

enum class SyncSpec(val shouldProceed:Boolean) {
    DO_IT(true),
    DO_IT_IGNORE_ERRORS(true),
    SKIP(false),
    ERROR_IF_DIFFERENT(false),
    CONFLICT(false);
}
