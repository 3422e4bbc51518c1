/*
 * Contract for a per-language code generator that turns type-system descriptors into field and
 * model descriptors, then renders model source text for files ending in fileExtension.
 */
package com.gardevia.ozone.api.generators

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

abstract class TargetLanguage(
    val fileExtension: String
) {
    abstract fun modelContent(pkg: String, model: ModelDescriptor, shouldOpen: Boolean, isItemDescendant:Boolean): String
    /**
     * The map of FieldDescriptor lists implies that fieldDescriptor results are gathered before
     * this is called.
     */
    abstract fun modelDescriptor(type: Rv3TypeDescriptor, fieldsByIdentifier: Map<String, List<FieldDescriptor>>): ModelDescriptor
    abstract fun fieldDescriptor(declaringType: String, field: Rv3FieldDescriptor<*, *>): FieldDescriptor
    abstract fun standardDefinitions(nodes: Set<Rv3TypeDescriptor>): String?
}
