/*
 * Produces TypeScript source text from type-system descriptors: a shared preamble with re-exports,
 * plus one class or interface per model type. `fieldDescriptor` turns each field's type string
 * into a TypeScript type and collects the names that type needs imported. `modelDescriptor` merges
 * a type's own fields with those of its traits. It expects `fieldsByIdentifier` to already hold an
 * entry for the type and for every trait. `modelContent` then renders that descriptor as import
 * lines, an optional decorator, the declaration, its fields and, for item descendants, a copying
 * constructor.
 */
package com.gardevia.ozone.api.generators

import java.util.UUID
import org.gardevia.defiris.api.annotation.OzoneType
import org.gardevia.defiris.api.model.Item
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.constraints.Rv3RequiredConstraint

class TypeScript: TargetLanguage("ts") {
    /**
     * Returns the fixed preamble followed by one re-export line per node. The "item" node is
     * skipped because `Item` is declared inside the preamble itself.
     */
    override fun standardDefinitions(nodes: Set<Rv3TypeDescriptor>): String {
        // The preamble aliases `UUID` and `Instant` to string and declares the metadata enums,
        // `Patch` and the `Item` base class. It also declares the `OzoneType` decorator, which
        // returns a subclass whose `type` field is set to the given identifier.
        val commonDefinitions = """
                                export type UUID = string
                                export type Instant = string

                                export interface ItemError {
                                  fields?: string[]
                                  message?: string
                                }

                                export interface ValidityError extends ItemError {}

                                export interface SecurityError extends ItemError {}

                                export interface PersistenceError extends ItemError {}

                                export interface ItemMeta {
                                  state: State
                                  validity: Validity
                                  security: Security
                                  persistence: Persistence
                                  validityErrors?: ValidityError[]
                                  securityErrors?: SecurityError[]
                                  persistenceErrors?: PersistenceError[]
                                }

                                export enum State {
                                   OK = 'OK',
                                   ERROR = 'ERROR'
                                }

                                export enum Validity { VALID = 'VALID', INVALID = 'INVALID', UNKNOWN = 'UNKNOWN' }
                                export enum Security { ALLOWED = 'ALLOWED', FORBIDDEN = 'FORBIDDEN', UNKNOWN = 'UNKNOWN' }
                                export enum Persistence { NEW = 'NEW', DIRTY = 'DIRTY', SAVED = 'SAVED', SAVE_ERROR = 'SAVE_ERROR' }

                                export type FromOzone<T extends Item> = T & {
                                  id: UUID
                                  version: UUID
                                  _meta: ItemMeta
                                  tenant: UUID
                                  type:string
                                }

                                export type Patch<T> = {
					[P in keyof T]?: T[P] | null;
                                }

                                @OzoneType('item')
                                export class Item {
                                  constructor (src?: Item) {
                                    if (src) {
                                      this.id = src.id
                                      this.version = src.version
                                      this.type = src.type
                                      this._meta = src._meta
                                      this.name = src.name
                                      this.deleted = src.deleted
                                      this.traits = src.traits
                                      this.tenant = src.tenant
                                      this.creationUser = src.creationUser
                                      this.modificationUser = src.modificationUser
                                    }
                                  }

                                  id?: UUID
                                  version?: UUID
                                  type?:string
                                  _meta?: ItemMeta
                                  name?: string
                                  deleted?: boolean
                                  traits?: string[]
                                  tenant?: UUID
                                  creationUser?: UUID
                                  modificationUser?: UUID
                                }

                                export class GenericItem extends Item {
                                  [key: string]: any;
                                }

                                export function OzoneType(typeIdentifier:string) {
                                  return function <T extends {new(...args:any[]):{}}>(constructor:T) {
                                    return class extends constructor {
                                      type = typeIdentifier
                                    }
                                  }
                                }
""".trimIndent()
        // For example, a node "shop.order" yields "export * from './ShopOrder'".
        val exports = nodes.filter { it.identifier != "item" }.joinToString("\n") { "export * from './${identifierToClassName(it.identifier)}'" }
        return "$commonDefinitions\n$exports"
    }

    /**
     * The fields list is the type's own fields followed by each trait's fields, in trait order,
     * and duplicates are kept. The `!!` throws a `NullPointerException` when the type or any trait
     * has no entry in the map.
     */
    override fun modelDescriptor(type: Rv3TypeDescriptor, fieldsByIdentifier: Map<String, List<FieldDescriptor>>): ModelDescriptor {
        val fields = (fieldsByIdentifier[type.identifier]!! + (type.traits?: listOf()).flatMap {
            fieldsByIdentifier[it]!!
        })
        val imports = fields.flatMapTo(HashSet()) { it.imports }
        // The `OzoneType` import is added for every model, but the `Item` import only when the
        // direct supertype is "item".
        imports.add(OzoneType::class.java.canonicalName)

        if (type.superType == "item") {
            imports.add(Item::class.java.canonicalName)
        }

        // A null supertype leaves the parent class name null, so `modelContent` emits no extends
        // clause for it.
        return ModelDescriptor(
            imports, type.identifier, identifierToClassName(type.identifier),
            type.superType?.let(::identifierToClassName),
            fields,
            (type.traits?: listOf()).map { identifierToClassName(it) }
        )
    }

    override fun fieldDescriptor(declaringType: String, field: Rv3FieldDescriptor<*, *>): FieldDescriptor {
        val imports = HashSet<String>()
        // `fieldType` fills the same `imports` set as a side effect, so the descriptor carries
        // every name the field's type needs.
        return FieldDescriptor(
            field.identifier,
            fieldType(field.fieldType, imports),
            imports = imports,
            declaringType = declaringType,
            // optional unless a required constraint is present and there is no default value
            nullable = (field.constraints?.none { it is Rv3RequiredConstraint }?:true) || (field.defaultValue != null)
        )
    }

    /**
     * Recurses into the component types of composites, adding to `imports` on the way. `error()`
     * throws `IllegalStateException` for point types and for any type string no branch matches.
     */
    private fun fieldType(fieldType: String, imports: MutableSet<String>): String {
        return when (fieldType) {
            "date" -> "Instant"
            "localizedstring" -> "{ [key: string]: string; }"
            "double" -> "number"
            "float" -> "number"
            "integer" -> "number"
            "long" -> "number"
            "boolean" -> "boolean"
            "point2d" -> error("Unsupported type $fieldType")
            "point3d" -> error("Unsupported type $fieldType")
            else -> {
                // The lazy delegates build each matcher at most once. Then `group()` reads the
                // same instance whose `matches()` succeeded, which it needs in order to return
                // groups.
                val compositeMatcher by lazy { ModelGenerator.compositePattern.matcher(fieldType) }
                val referenceMatcher by lazy { ModelGenerator.refPattern.matcher(fieldType) }
                val embeddedMatcher by lazy { ModelGenerator.embeddedPattern.matcher(fieldType) }
                when {
                    // Branches are tried in order: the fixed UUID set, then the reference pattern
                    // (also UUID), then the string set, then composite, then embedded.
                    fieldType in setOf("uuid", "blob", "fulltext", "user", "item", "file", "role", "filetype", "storageunit") -> {

                        imports += UUID::class.java.canonicalName
                        "UUID"
                    }
                    referenceMatcher.matches() -> {
                        imports += UUID::class.java.canonicalName
                        "UUID"
                    }
                    fieldType in setOf("string", "lowercase_string", "analyzed_string", "publication") -> "string"
                    // Group 1 is the container kind and group 2 the component type. For example, a
                    // list of "integer" becomes "number[]", and a map of "string" becomes "{ [key:
                    // string]:string; }".
                    compositeMatcher.matches() -> {
                        val componentType = compositeMatcher.group(2)
                        when (compositeMatcher.group(1)) {
                            "list" -> "${fieldType(componentType, imports)}[]"
                            "set" -> "${fieldType(componentType, imports)}[]"
                            "map" -> "{ [key: string]:${fieldType(componentType, imports)}; }"
                            else -> {
                                // For any other container kind, the component is loaded as a JVM
                                // class by its name, and `ClassNotFoundException` propagates if it
                                // is missing. The class's simple name becomes the TypeScript type.
                                val clazz = Class.forName(componentType)
                                imports.add(clazz.canonicalName)
                                clazz.simpleName
                            }
                        }
                    }
                    embeddedMatcher.matches() -> {
                        // Group 1 is the embedded type's identifier. It is converted to a class
                        // name and added to the imports as that class name.
                        val className = identifierToClassName(embeddedMatcher.group(1))
                        imports.add(className)
                        className
                    }
                    else -> error("Unknown field type $fieldType")
                }
            }
        }
    }

    /**
     * Splits on dots and uppercases the first character of each part, so "shop.orderLine" becomes
     * "ShopOrderLine". Names listed in `reservedClassNames` get "Model" appended.
     */
    private fun identifierToClassName(identifier: String):String {
        return identifier.split(".").map { it.capitalize() }.joinToString("").let {
            if (it in ModelGenerator.reservedClassNames) "${it}Model" else it
        }
    }

    override fun modelContent(pkg: String, model: ModelDescriptor, shouldOpen: Boolean, isItemDescendant: Boolean): String {
        val sb = StringBuilder()

        // Combines model imports, field imports, the parent name and the trait names, reduced to
        // their last dotted segment. "Item", "UUID" and "OzoneType" are dropped here because the
        // fixed import from './Item' below supplies them. For example, "java.util.UUID" becomes
        // "UUID" and is filtered out.
        val allImports = (model.imports + (model.fields.flatMap { it.imports }.toSet()) + (model.parentclassName?.let { setOf(it) } ?: setOf()) + model.interfaces.toSet())
            .map { it.substringAfterLast('.') }
            .filter { it !in setOf("Item", "UUID", "OzoneType")}

        if (allImports.isNotEmpty()) {
            // Each remaining name is assumed to live in a file of the same name. Sorting keeps the
            // output order stable across runs.
            allImports.sorted().forEach { className ->
                sb.append("""import { $className } from './$className'""").appendln()
            }
            sb.append("\n")
        }
        // This line is always written, whether or not the model uses any of these names.
        sb.append("""import { Item, UUID, Instant, OzoneType } from './Item'""").appendln()
        sb.append("\n")
        if (isItemDescendant) {
            sb.append("""@OzoneType('${model.typeIdentifier}')""").appendln()
        }
        sb.append("""export ${if (isItemDescendant) "class" else "interface"} ${model.className}""").also { println(model.className) }
        if (model.parentclassName != null) {
            sb.append(""" extends ${model.parentclassName}""")
        }
        // A class implements its traits; an interface extends them, after its parent if it has one.
        if (model.interfaces.isNotEmpty()) {
            // For example, an interface with parent "Base" and trait "Named" renders "interface X
            // extends Base, Named". A class with the same inputs renders "class X extends Base
            // implements Named".
            sb.append(if (isItemDescendant) " implements " else if (model.parentclassName != null) ", " else " extends ")
            sb.append(model.interfaces.joinToString(", "))
        }
        sb.append(""" {""").appendln()
        if (model.fields.isNotEmpty()) {
            // Fields are written sorted by identifier, and a nullable field gets "?" after its
            // name.
            model.fields.sortedBy { it.identifier }.forEach {
                sb.append("""	${it.identifier}${if (it.nullable) "?" else ""}: ${it.type}""").appendln()
            }
            // The constructor is generated only when the class declares fields. It calls
            // `super(src)` first and then copies each field from `src` in the same sorted order.
            if (isItemDescendant) {
                sb.appendln()
                sb.append("	constructor(src: ${model.className}) {").appendln()
                sb.append("		super(src)").appendln()
                model.fields.sortedBy { it.identifier }.forEach {
                    sb.append("""		this.${it.identifier} = src.${it.identifier}""").appendln()
                }
                sb.append("	}").appendln()
            }
        }
        // Closes the declaration, which is also the whole output for a model with no fields.
        sb.append("}").appendln()
        return sb.toString()
    }
}
