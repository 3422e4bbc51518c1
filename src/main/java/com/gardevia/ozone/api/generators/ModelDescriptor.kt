/*
 * Per-class data a target language builds from a type and renders into source.
 */
package com.gardevia.ozone.api.generators

data class ModelDescriptor(
        val imports: Set<String>,
        val typeIdentifier: String,
        val className: String,
        val parentclassName: String?,
        val fields: List<FieldDescriptor>,
        val interfaces: List<String>
)
