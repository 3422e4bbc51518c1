/*
 * Orders a graph of type operations so each runs after its predecessors, flattens their sync tasks
 * for inspection, and runs them against a target client. The constructor builds the queue once.
 * execute refuses to start if any task is ERROR_IF_DIFFERENT, then logs and runs each operation in
 * queue order.
 */
package com.gardevia.ozone.api.client.typesystem

import com.google.common.graph.Graph
import com.gardevia.ozone.api.client.OzoneClient
import org.slf4j.LoggerFactory
import java.util.LinkedList
import java.util.Queue

class SyncPlan(private val operationsGraph: Graph<TypeOperation>) {

    private val log = LoggerFactory.getLogger(SyncPlan::class.java)
    private val operationQueue: Queue<TypeOperation>

    val syncTasks: List<SyncTask>

    init {
        operationQueue = LinkedList()
        operationsGraph.nodes().forEach { addOperation(operationQueue, it) }
        syncTasks = operationQueue.flatMap { it.syncTasks }
    }

    // Queues the predecessors of an operation before the operation itself
    private fun addOperation(queue: Queue<TypeOperation>, operation: TypeOperation) {
        // Skipping already queued operations keeps a predecessor shared by several operations from
        // being queued twice.
        if (!queue.contains(operation)) {
            operationsGraph
                    .predecessors(operation)
                    .forEach { addOperation(queue, it) }
            queue.add(operation)
        }
    }

    fun execute(targetClient: OzoneClient) {
        // The check covers every operation before any runs, so a rejected plan applies nothing.
        syncTasks.filter { it.spec === SyncSpec.ERROR_IF_DIFFERENT }.let {
            if (it.isNotEmpty()) {
                throw IllegalStateException("Can't execute : \n" + it.joinToString("\n"))
            }
        }

        operationQueue.forEach { op ->
            op.syncTasks
                    .filter { t -> t.spec.shouldProceed }
                    .map { "Executing : ${it.msg}" }
                    .forEach { log.info(it) }
            op.execute(targetClient)
        }
    }

}
