/*
 * Plain value record for one field; equality covers all five properties.
 */
package com.gardevia.ozone.api.cli

data class FieldDescriptor(
    val identifier: String,
    val type: String,
    val defaultValue: String,
    val imports: Set<String>,
    val declaringType: String
) {
}
