/*
 * Value record for one model class, holding its FieldDescriptor entries and a nullable parent
 * class name.
 */
package com.gardevia.ozone.api.cli

data class ModelDescriptor(
    val imports: Set<String>,
    val typeIdentifier: String,
    val className: String,
    val parentclassName: String?,
    val fields: List<FieldDescriptor>,
    val interfaces: List<String>
)
