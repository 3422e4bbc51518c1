/*
 * Immutable value describing one field: name, type text, optional default, imports, declaring
 * type, nullability (nullable unless stated).
 */
package com.gardevia.ozone.api.generators

data class FieldDescriptor(val identifier: String, val type: String, val defaultValue: String? = null, val imports: Set<String>, val declaringType: String, val nullable: Boolean = true)
