package org.gardevia.defiris.api.annotation

/**
 * Describes a field of an Ozone type; empty strings mean "not set".
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class OzoneField(
        val name: String = "",
        val description: String = "",
        val fieldType: String = "",
        val referencedType: String = "",
        val fieldComputer: String = "",
        val group: String = "",
        val regexp: String = "",
        val indexed: Boolean = true,
        val stored: Boolean = true,
        val readOnly: Boolean = false,
        val serverSide: Boolean = false,
        val inQuickSearch: Boolean = false,
        val overridable: Boolean = false,
        val deprecated: Boolean = false)
