/*
 * Follows one device's log entries live in the terminal. It finds the device by id or MAC address,
 * broadcasts a message to that device turning its logs on, and then polls the log indices every
 * five seconds, printing entries at or above a chosen severity. execute runs the loop: getQuery
 * builds a search for entries newer than a moving start time, and queryAndPrint runs it, prints
 * the hits and returns the newest entry's time, which becomes the next start. formatPrint renders
 * each entry as one colored, column-aligned line. The loop never exits, so the command runs until
 * it is interrupted.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import org.elasticsearch.index.query.BoolQueryBuilder
import org.elasticsearch.index.query.QueryBuilders
import org.elasticsearch.search.builder.SearchSourceBuilder
import org.elasticsearch.search.sort.SortOrder
import org.jline.utils.AttributedStringBuilder
import org.jline.utils.AttributedStyle
import org.gardevia.defiris.api.model.GenericItem
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermQuery
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.UUID

@Command(name = "debugdevice", description = "Debug a Flowr Device")
class DebugDevice : OzoneCommand() {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd.HH:mm:ss", Locale.getDefault())

    private val dateFormatMillis = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    @Option(
            name = ["-m", "--mac"],
            description = "Mac address of device to test"
    )
    var macAddress: String? = null

    @Option(
            name = ["-i", "--ids"],
            description = "Id of device to test"
    )
    var id: String? = null

    @Option(
            name = ["-p", "--past-minutes"],
            description = "Start from X minutes in the past (default=10)"
    )
    /**
     * Only sets the first start time: entries from this many minutes before startup are printed on
     * the first poll, and later polls move the start forward.
     */
    var past: Int = 10

    @Option(
            name = ["-l", "--level"],
            description = "Filter on lowest severity level. Possible value: [W]arn, [E]rror, [F]atal. Default value: WARN."
    )
    var level: String = SL_WARN

    /**
     * Lazy, so it is computed on first access during the first getQuery call and reads level as
     * set then. The chosen level is case-insensitive, and the set holds that level plus every
     * higher one: "e" gives ERROR and FATAL. An unrecognised value falls back to the WARN set.
     */
    private val severity: Set<String> by lazy {
        when (level.toUpperCase()) {
            SL_FATAL, "F" -> setOf(SL_FATAL)
            SL_ERROR, "E" -> setOf(SL_ERROR, SL_FATAL)
            SL_WARN, "W" -> setOf(SL_WARN, SL_ERROR, SL_FATAL)
            else -> setOf(SL_WARN, SL_ERROR, SL_FATAL)
        }
    }

    override fun execute() {
        println("Searching for device...")

        // An id takes precedence over a MAC address; UUID.fromString throws on a malformed id. The
        // MAC lookup is an exact term match limited to one result, so if several devices match,
        // only the first returned is used.
        val device = if (id != null) client.itemClient().findOne("device.info", UUID.fromString(id), GenericItem::class.java) else client.itemClient().search(
                "device.info",
                Rv3SearchRequest().apply {
                    size = 1
                    query = Rv3TermQuery().apply {
                        field = "macAddress"
                        value = macAddress
                    }
                },
                GenericItem::class.java
        ).results.firstOrNull()

        device ?: die("Error: Device with ${if (id != null) "id $id" else "mac $macAddress"} not found")

        println("Found device, sending debug message")
        // The event is addressed to this one device through the devices list. It asks the device
        // to activate logs and requests no acknowledgement.
        val setLogLevelEvent = GenericItem(mutableMapOf(
                "type" to "device.message.event",
                "devices" to listOf(device.id!!),
                "shouldBeAcknowledged" to false,
                "message" to GenericItem(mutableMapOf(
                        "type" to "device.message.logs",
                        "activate" to true
                ))
        ))

        client.itemClient().broadcast(
                "device.message.event",
                setLogLevelEvent,
                GenericItem::class.java
        )

        // Start of the time window: only entries strictly after this instant are fetched.
        var fromDate = Instant.now().minus(Duration.ofMinutes(past.toLong()))


        var query = getQuery(fromDate, device)

        var lastBroadcast = Instant.now()

        while(true) {
            // A null result means nothing new was found, so fromDate keeps its value and the same
            // window is searched again.
            queryAndPrint(query)?.let { fromDate = it }

            Thread.sleep(5000);

            val now = Instant.now()
            // Duration.seconds truncates and the test is strict, so it fires only once at least
            // 101 whole seconds have passed; with 5-second sleeps plus query time, resends are
            // spaced a little over 100 seconds apart.
            if(Duration.between(lastBroadcast, now).seconds > 100) {
                // Re-send the log activation broadcast every 100 seconds
                client.itemClient().broadcast(
                        "device.message.event",
                        setLogLevelEvent,
                        GenericItem::class.java
                )
                lastBroadcast = now
            }

            // Rebuilt each pass so the range filter uses the latest fromDate.
            query = getQuery(fromDate, device)
        }
    }

    /**
     * All four clauses are must, so a hit has to be a log item newer than fromDate, from this
     * device and at an accepted severity.
     */
    private fun getQuery(fromDate: Instant, device: GenericItem): BoolQueryBuilder {
        val query = QueryBuilders.boolQuery()
                .must(
                        QueryBuilders.termQuery(TYPE_HIERARCHY, "logItem")
                )

        // The bound is strictly greater, so the entry whose time became fromDate is not printed
        // again. epoch_millis makes the numeric bound read as milliseconds.
        query.must(
                QueryBuilders.rangeQuery(DATE)
                        .gt(fromDate.toEpochMilli())
                        .format("epoch_millis")
        )

        // Log entries are tied to the device by matching the replica id field against the device's
        // macAddress value.
        query.must(
                QueryBuilders.termQuery(REPLICA, device["macAddress"])
        )

        query.must(
                QueryBuilders.termsQuery(SEVERITY_LEVEL, severity)
        )

        return query
    }

    /**
     * Results are sorted oldest first and capped at 1000. When more than 1000 entries are new, the
     * returned time is that of the 1000th, so the rest are fetched on later polls instead of being
     * lost.
     */
    private fun queryAndPrint(query: BoolQueryBuilder): Instant? {
        val searchSourceBuilder = SearchSourceBuilder()
                .query(query)
                .size(1000)
                .from(0)
                .sort(DATE, SortOrder.ASC)

        // The wildcard pattern searches every index whose name contains "-tsi-".
        val searchResponse = client.indexClient().rawSearch(listOf(TSI_INDEX), searchSourceBuilder.toString())

        var instanceNameMaxSize = 0
        var serviceNameMaxSize = 0
        var replicaNameMaxSize = 0
        var categoryNameMaxSize = 0

        fun getFieldValueSizeIfBigger(fieldName: String?, oldSize: Int) = maxOf(oldSize, fieldName?.length ?: 0)

        // First pass over the hits, used only to measure column widths so the second pass can
        // align them. Example: instance ids "a1" and "abc12" give width 5, so "a1" prints as "
        // a1".
        searchResponse.hits.hits.forEach { hit ->
            instanceNameMaxSize = getFieldValueSizeIfBigger(hit.sourceAsMap[INSTANCE] as String?, instanceNameMaxSize)
            serviceNameMaxSize = getFieldValueSizeIfBigger(hit.sourceAsMap[SERVICE_NAME] as String?, serviceNameMaxSize)
            replicaNameMaxSize = getFieldValueSizeIfBigger(hit.sourceAsMap[REPLICA] as String?, replicaNameMaxSize)
            categoryNameMaxSize = getFieldValueSizeIfBigger(hit.sourceAsMap[CATEGORY] as String?, categoryNameMaxSize)
        }


        searchResponse.hits.hits.forEach { hit ->
            val sourceMap = hit.sourceAsMap

            info(formatPrint(sourceMap, instanceNameMaxSize, serviceNameMaxSize, replicaNameMaxSize, categoryNameMaxSize))
        }

        // Because the hits are in ascending date order, the last hit carries the newest timestamp.
        return if (searchResponse.hits.hits.isEmpty()) {
            null
        } else {
            val sourceMap = searchResponse.hits.hits.last().sourceAsMap
            Instant.ofEpochMilli(sourceMap[DATE] as Long)
        }
    }

    /**
     * Each part is appended only when present and not blank, so entries without a thread or
     * category give shorter lines instead of empty brackets.
     */
    private fun formatPrint(sourceMap: Map<String, Any>, instanceNameMaxSize: Int, serviceNameMaxSize: Int, replicaNameMaxSize: Int, categoryNameMaxSize: Int): String {
        val asb = AttributedStringBuilder()

        asb.style(AttributedStyle.DEFAULT.foreground(AttributedStyle.BRIGHT))


        // Date
        asb.append(dateFormatMillis.format(Date.from(
                Instant.ofEpochMilli((sourceMap[DATE] as Long))
        )))

        // Instance
        val hitInstance = sourceMap[INSTANCE] as String?
        if(!hitInstance.isNullOrBlank()) {
            asb.append(" ").append(hitInstance.padStart(instanceNameMaxSize))
        }

        // Thread
        val hitThread = sourceMap[THREAD] as String?
        if(!hitThread.isNullOrBlank()) {
            // The thread name is padded to 15 characters but not truncated, so longer names push
            // the rest of the line out of alignment.
            asb.append(" [").append(hitThread.toUpperCase().padEnd(15)).append("]")
        }

        // Severity
        val hitSeverity = sourceMap[SEVERITY_LEVEL] as String?
        if(!hitSeverity.isNullOrBlank()) {
            // WARN is shown in yellow and any other severity in red. padStart(5) puts a space
            // before WARN so it lines up with ERROR and FATAL.
            asb.style(AttributedStyle.BOLD.foreground(AttributedStyle.BRIGHT + if (hitSeverity == SL_WARN) AttributedStyle.YELLOW else AttributedStyle.RED))
                    .append(" ").append(hitSeverity.toUpperCase().padStart(5))
            asb.style(AttributedStyle.DEFAULT.foreground(AttributedStyle.BRIGHT))
        }

        // Category
        val hitCategory = sourceMap[CATEGORY] as String?
        if(!hitCategory.isNullOrBlank()) {
            asb.style(AttributedStyle.DEFAULT.foreground(AttributedStyle.CYAN))
            asb.append(" ").append(hitCategory.padEnd(categoryNameMaxSize))
            asb.style(AttributedStyle.DEFAULT.foreground(AttributedStyle.BRIGHT))
            asb.append(" |")
        }
        // Style is reset before the message, so the message text prints in the terminal's default
        // style.
        asb.style(AttributedStyle.DEFAULT)

        // Message
        val hitMessage = sourceMap[MESSAGE] as String?
        if(!hitMessage.isNullOrBlank()) {
            asb.append(" ").append(hitMessage)
        }

        // The styled text is turned into escape sequences that suit the current terminal.
        return asb.toAnsi(terminal)
    }

    private fun minifyCategory(hitCategoryFull: String?) = hitCategoryFull?.split('.')?.reversed()?.mapIndexed { index, s ->
        if (index == 0) {
            s
        } else {
            s.substring(0, 1)
        }
    }?.reversed()?.joinToString(".")

    private companion object {
        val TSI_INDEX = "*-tsi-*"
        val DATE = "D_timestampedItem-date"
        val TYPE_HIERARCHY = "s_item-typeHierarchy"
        val SERVICE_NAME = "s_serviceInfo-serviceName"
        val INSTANCE = "s_serviceInfo-instanceId"
        val REPLICA = "s_serviceInfo-replicaId"
        val CATEGORY = "s_logItem-category"
        val SEVERITY_LEVEL = "s_logItem-severity"
        val MESSAGE = "t_logItem-message"
        val THREAD = "s_logItem-thread"
        val STACK_TRACE = "t_logItem-stackTrace"
        val SL_WARN = "WARN"
        val SL_ERROR = "ERROR"
        val SL_FATAL = "FATAL"
    }
}
