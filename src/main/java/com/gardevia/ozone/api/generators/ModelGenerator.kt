/*
 * Turns type descriptors into one source file per type for the configured target language. Parent,
 * trait and embedded-type references form a directed dependency graph. The graph is pruned to the
 * includes plus what they depend on or, without includes, stripped of the excludes and their
 * dependents. Fields of every kept type are converted first so each model can consult the others'.
 * Then each type but "item" is rendered and written, and the language may add shared definitions
 * in an Item file.
 */
package com.gardevia.ozone.api.generators

import com.google.common.collect.Sets
import com.google.common.graph.GraphBuilder
import com.google.common.graph.Graphs
import com.google.common.graph.MutableGraph
import org.slf4j.LoggerFactory
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor
import java.nio.file.Files
import java.nio.file.Path
import java.util.regex.Pattern

class ModelGenerator(private val targetLanguage: TargetLanguage) {
    private val log = LoggerFactory.getLogger(javaClass)

    companion object {
        val reservedClassNames = setOf("List", "Set", "Map")
        val compositePattern = Pattern.compile("(list|set|enum|map)<(.+)>")
        val embeddedPattern = Pattern.compile("embed<(.+)>")
        val refPattern = Pattern.compile("(cached)?ref<(.+)>")
    }

    fun generateModels(outputFolder: Path, pkg: String, types: List<Rv3TypeDescriptor>, includes: Set<String>, excludes: Set<String>) {
        // Throws on a null identifier; on duplicate identifiers the last descriptor wins.
        val typesByIdentifier = types.associateBy { it.identifier!! }

        log.info("Found ${types.size} types")

        // Edges go from parents, traits and embedded types to the types depending on them
        val graph: MutableGraph<Rv3TypeDescriptor> = GraphBuilder.directed().build()
        types.forEach { type ->
            (type.traits.orEmpty() + type.superType).filterNotNull().let {
                // Unknown parent or trait identifiers throw; types with neither become isolated
                // nodes so they are still generated.
                if (it.isNotEmpty()) it.forEach { typesByIdentifier[it]!!.let { graph.putEdge(it, type) } }
                else graph.addNode(type)
            }
            // Only fields typed embed<X> add edges, and an X that is not a known type is silently
            // skipped.
            type.fields.map { embeddedPattern.matcher(it.fieldType) }.filter { it.matches() }.mapNotNull { typesByIdentifier[it.group(1)] }.forEach {
                graph.putEdge(it, type)
            }
        }
        // Includes take precedence; excludes apply only when includes is empty.
        if (includes.isNotEmpty()) {
            // Keep the included types and everything they depend on
            val reverse = Graphs.transpose(graph)
            // reachableNodes contains its start node, so if car extends vehicle, including car
            // keeps both car and vehicle.
            val nodesToKeep = includes.mapNotNull { typesByIdentifier[it] }.flatMap { Graphs.reachableNodes(reverse, it) }.toSet()
            val nodesToRemove = Sets.difference(graph.nodes(), nodesToKeep).toSet()
            // Copied because Sets.difference is a live view over graph.nodes(), which the removals
            // change.
            nodesToRemove.forEach { graph.removeNode(it) }
        } else if (excludes.isNotEmpty()) {
            // Drop the excluded types and everything depending on them
            excludes.mapNotNull { typesByIdentifier[it] }.flatMap { Graphs.reachableNodes(graph, it) }.forEach { graph.removeNode(it) }
        }

        val nodes = graph.nodes()
        val fieldsByIdentifier = nodes.associate { type ->
            type.identifier to type.fields.orEmpty().map { targetLanguage.fieldDescriptor(type.identifier, it) }
        }
        // The item type gets no per-class file; its output comes from standardDefinitions below.
        val itemTypeDescriptor = typesByIdentifier["item"]
        log.info("Generating ${nodes.size} classes : ${nodes.map { it.identifier }}")
        Files.createDirectories(outputFolder)
        nodes.filter { it != itemTypeDescriptor }.forEach { type ->
            val model = targetLanguage.modelDescriptor(type, fieldsByIdentifier)
            val name = outputFolder.resolve("${model.className}.${targetLanguage.fileExtension}")
            log.info("Writing ${model.className} to $name...")
            // Successors are dependents, so a type that is only embedded by others also counts as
            // having children.
            val hasChildren = graph.successors(type).isNotEmpty()
            val isItemDescendant = isItemDescendants(typesByIdentifier, type)
            val content = targetLanguage.modelContent(pkg, model, hasChildren, isItemDescendant)
            Files.newBufferedWriter(name).use {
                it.write(content)
            }
        }

        // A null result means no Item file is written.
        val stdDefs = targetLanguage.standardDefinitions(nodes)
        if (stdDefs!=null) {
            val name = outputFolder.resolve("Item.${targetLanguage.fileExtension}")
            Files.newBufferedWriter(name).use {
                it.write(stdDefs)
            }
        }
    }

    private fun isItemDescendants(typesByIdentifier: Map<String, Rv3TypeDescriptor>, type: Rv3TypeDescriptor): Boolean {
        var parentType = type.superType
        while (parentType != null) {
            if (parentType == "item") {
                return true
            }
            // Stops when the chain ends or reaches an identifier absent from the map.
            parentType = typesByIdentifier[parentType]?.superType
        }
        return false
    }
}
