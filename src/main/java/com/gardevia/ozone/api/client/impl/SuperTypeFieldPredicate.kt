/*
 * Matches field descriptors whose identifier is contained in the given superFields set, using a
 * hash lookup on the identifier.
 */
package com.gardevia.ozone.api.client.impl

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor

private class SuperTypeFieldPredicate(private val superFields: HashSet<Any?>) : (Rv3FieldDescriptor<Any, Any>) -> Boolean {
	override fun invoke(field: Rv3FieldDescriptor<Any, Any>): Boolean {
		return superFields.contains(field.identifier)
	}
}
