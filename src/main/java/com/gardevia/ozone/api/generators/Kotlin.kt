/*
 * Turns Ozone REST v3 type and field descriptors into Kotlin source text. fieldDescriptor maps
 * each Ozone field type string to a nullable Kotlin type through fieldType and records the imports
 * that type needs. modelDescriptor joins a type's own fields with its traits' fields, merges their
 * imports and derives class names. modelContent then renders that descriptor as a package header,
 * sorted imports, an @OzoneType annotation and either a class with constructor properties or an
 * interface. Every type's and trait's fields must be converted before modelDescriptor runs,
 * because it looks them up by identifier.
 */
package com.gardevia.ozone.api.generators

import java.time.Instant
import java.util.UUID
import org.gardevia.defiris.api.annotation.OzoneType
import org.gardevia.defiris.api.model.Item
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3Point2D
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3Point3D
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

/**
 * Generate Kotlin code model from a model from an Ozone API descriptor
 */
class Kotlin : TargetLanguage("kt") {
	override fun standardDefinitions(nodes: Set<Rv3TypeDescriptor>): String? = null


	// - Mapping Ozone types to native types

	private fun fieldType(type: String, imports: MutableSet<String>): String {
		// Fixed scalar names return at once; date and point types also add their import, so "date"
		// yields "Instant" plus java.time.Instant.
		when (type) {
			"long" -> return "Long"
			"integer" -> return "Int"
			"boolean" -> return "Boolean"
			"float" -> return "Float"
			"double" -> return "Double"
			"date" -> {imports.add(Instant::class.java.canonicalName); return "Instant"}
			"point2d" -> {imports.add(Rv3Point2D::class.java.canonicalName); return "Rv3Point2D"}
			"point3d" -> {imports.add(Rv3Point3D::class.java.canonicalName); return "Rv3Point3D"}
			"localizedstring" -> return "Map<String, String>"
		}
		// Each matcher is lazy, so a regex only runs when the checks before it have failed.
		val compositeMatcher by lazy { ModelGenerator.compositePattern.matcher(type) }
		val referenceMatcher by lazy { ModelGenerator.refPattern.matcher(type) }
		val embeddedMatcher by lazy { ModelGenerator.embeddedPattern.matcher(type) }
		// These Ozone types are all rendered as an identifier, so they share the UUID type and
		// import.
		if (setOf("uuid", "blob", "fulltext", "user", "item", "file", "role", "filetype", "storageunit").contains(type)) {
			imports.add(UUID::class.java.canonicalName)
			return "UUID"
		} else  if (referenceMatcher.matches()) {
			imports.add(UUID::class.java.canonicalName)
			return "UUID"
		} else if (setOf("string", "lowercase_string", "analyzed_string", "publication").contains(type)) {
			return "String"
		} else if (compositeMatcher.matches()) {
			// Group 1 is the container kind and group 2 the inner type, which recurses, so a list
			// of "date" becomes "List<Instant>" and adds the Instant import.
			val innerType = compositeMatcher.group(2)
			return when (compositeMatcher.group(1)) {
				"list" -> "List<${fieldType(innerType, imports)}>"
				"set" -> "Set<${fieldType(innerType, imports)}>"
				"map" -> "Map<String, ${fieldType(innerType, imports)}>"
				else -> {
					// Any other kind treats the inner type as a fully qualified JVM class name; a
					// class not on the classpath makes Class.forName throw.
					val clazz = Class.forName(innerType)
					imports.add(clazz.canonicalName)
					clazz.simpleName
				}
			}
		} else if (embeddedMatcher.matches()) {
			// Embedded types become a generated class name and add no import.
			val identifier = embeddedMatcher.group(1)
			return identifierToClassName(identifier)
		} else {
			// An unmatched type string aborts generation of the whole model.
			throw IllegalStateException("Unknown field type $type")
		}
	}

	/**
	 * Convert a dotted identifier to a class name
	 */
	private fun identifierToClassName(identifier: String) = identifier.split(".").map { it.capitalize() }.joinToString("").let {
		// For example "my.type" becomes "MyType"; a name in the reserved set gets "Model"
		// appended.
		if (ModelGenerator.reservedClassNames.contains(it))
			"${it}Model"
		else
			it
	}


	// - Generating model

	/**
	 * Generate the source code for a model with the given package and model descriptor
	 */
	override fun modelContent(pkg: String, model: ModelDescriptor, shouldOpen: Boolean, isItemDescendant: Boolean) =
			buildString {
				append("package $pkg\n\n")
				if (model.imports.isNotEmpty()) {
					// Imports from the target package are dropped, and sorting keeps the output
					// stable.
					for (importLine in model.imports.filter { it.substring(0, it.lastIndexOf('.')) != pkg }.sorted()) {
						append("import $importLine\n")
					}
					append("\n")
				}
				append("""@OzoneType("${model.typeIdentifier}")""" + "\n")
				val openPrefix: String
				val classOrInterface: String
				val openClassBracket: String
				val closeClassBracket: String
				// Types under item become classes whose fields are constructor properties in
				// parentheses; all others become interfaces with a braced body.
				if (isItemDescendant) {
					openPrefix = if (shouldOpen) {
						"open "
					} else {
						""
					}
					classOrInterface = "class"
					openClassBracket = "("
					closeClassBracket = ")"
				} else {
					openPrefix = ""
					classOrInterface = "interface"
					openClassBracket = "{"
					closeClassBracket = "}"
				}
				append("${openPrefix}${classOrInterface} ${model.className}")
				// Interfaces come first and the parent last. A class calls its parent's constructor
				// with "()" after its own, e.g. "Taggable, Item()"; an interface lists its supertypes
				// before its body.
				val superNames = listOfNotNull(*model.interfaces.toTypedArray(), model.parentclassName?.let { if (isItemDescendant) "$it()" else it })
				val superList = if (superNames.isNotEmpty()) " : ${superNames.joinToString(", ")}" else ""
				// An interface's supertypes go before its body, while a class's go after its
				// constructor list.
				if (!isItemDescendant) {
					append(superList)
				}
				// With no fields, a class gets no constructor list and an interface no body.
				if (model.fields.isNotEmpty()) {
					append("$openClassBracket\n")
					// Sorting by type, then identifier, makes field order independent of
					// descriptor order.
					for ((index, field) in model.fields.sortedWith(compareBy(FieldDescriptor::type, FieldDescriptor::identifier)).withIndex()) {
						// Fields declared by a trait get "override", since the trait's interface
						// declares them too.
						append("        ${if (model.typeIdentifier != field.declaringType) "override " else ""}var ${field.identifier}: ${field.type}")
						if (isItemDescendant) {
							append(" = ${field.defaultValue}")
							// Every constructor parameter but the last takes a trailing comma.
							if (index < model.fields.size -1) {
								append(",")
							}
						}
						append("\n")
					}
					append(closeClassBracket)
				}

				if (isItemDescendant) {
					append(superList)
				}
			}

	/**
	 * Convert an Ozone type descriptor to a Kotlin model descriptor
	 */
	override fun modelDescriptor(type: Rv3TypeDescriptor, fieldsByIdentifier: Map<String, List<FieldDescriptor>>): ModelDescriptor {
		// Throws if this type's fields were not converted first; trait lookups below follow the
		// same rule.
		val selfFieldDescriptors: List<FieldDescriptor> = fieldsByIdentifier[type.identifier]!!
		val traits = type.traits ?: emptyList<String>()
		val traitFieldDescriptors: List<FieldDescriptor> = traits.flatMap { fieldsByIdentifier[it]!! }
		val fieldDescriptors = selfFieldDescriptors + traitFieldDescriptors
		val imports = HashSet<String>().apply {
			fieldDescriptors.forEach { addAll(it.imports) }
			add(OzoneType::class.java.canonicalName)
			// The Item import is added only when the direct supertype is "item".
			if (type.superType == "item") add(Item::class.java.canonicalName)
		}
		val className = identifierToClassName(type.identifier)
		val superTypeName = type.superType?.let { identifierToClassName(it) }
		val traitInterfaceNames = traits.map { identifierToClassName(it) }
		return ModelDescriptor(imports, type.identifier, className, superTypeName, fieldDescriptors, traitInterfaceNames)
	}

	/**
	 * Convert an Ozone field descriptor to a Kotlin field descriptor. The types are all nullable and default to null
	 */
	override fun fieldDescriptor(declaringType: String, field: Rv3FieldDescriptor<*, *>): FieldDescriptor {
		val imports = HashSet<String>()
		// The import set is filled by fieldType for this field alone and travels with the
		// descriptor into modelDescriptor.
		return FieldDescriptor(field.identifier, "${fieldType(field.fieldType, imports)}?", "null", imports, declaringType)
	}
}
