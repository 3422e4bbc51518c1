package org.gardevia.defiris.api.annotation

/**
 * Marks a class or interface as an Ozone type; the type identifier is its discriminator in JSON.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class OzoneType(
        val typeIdentifier: String,
        val name: String = "",
        val description: String = "",
        val unsearchable: Boolean = false,
        val embedOnly: Boolean = false,
        val abstract: Boolean = false)
