/*
 * Pairs a description with its decision, printed as "msg --> SPEC".
 */
package com.gardevia.ozone.api.client.typesystem

data class SyncTask(val msg: String, val spec: SyncSpec) {

    override fun toString(): String {
        return "$msg --> $spec"
    }
}
