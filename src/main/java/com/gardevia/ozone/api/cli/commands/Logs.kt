/*
 * Implements the logs CLI command, which turns its options into an Elasticsearch bool query over
 * log items, fetches the matching hits in pages and prints each hit as one styled terminal line.
 * execute builds the query and drives the paging loop. queryAndPrint runs one search per page,
 * measures column widths from that page's hits and hands each hit to formatPrint, which assembles
 * the line according to the display flags. parseDate expands short dates before the range filter
 * is built, and minifyCategory shortens categories both when widths are measured and when lines
 * are printed.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import org.elasticsearch.action.search.SearchResponse
import org.elasticsearch.index.query.BoolQueryBuilder
import org.elasticsearch.index.query.QueryBuilders
import org.elasticsearch.index.query.QueryBuilders.rangeQuery
import org.elasticsearch.index.query.QueryBuilders.termQuery
import org.elasticsearch.index.query.QueryBuilders.termsQuery
import org.elasticsearch.search.builder.SearchSourceBuilder
import org.elasticsearch.search.sort.SortOrder
import org.jline.utils.AttributedStringBuilder
import org.jline.utils.AttributedStyle

@Command(name = "logs", description = "Print raw or filtered logs")
class Logs : OzoneCommand() {

    /**
     * Parses the user's from and to dates in the JVM's default time zone, after parseDate has
     * padded them to this full pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd.HH:mm:ss", Locale.getDefault())
    /**
     * Formats each hit's epoch-millisecond date as the first column of every printed line.
     */
    private val dateFormatMillis = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    private companion object {
        // Wildcard index pattern, so one search covers every index whose name contains "-tsi-".
        val TSI_INDEX = "*-tsi-*"

        // Source field names read from each hit and used in the query filters; DATE is both the
        // range field and the sort key.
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

        // Severity values as stored in the severity field; the severity set and the colour choice
        // in formatPrint compare against them exactly.
        val SL_WARN = "WARN"
        val SL_ERROR = "ERROR"
        val SL_FATAL = "FATAL"
    }

    @Option(name = ["-f", "--from-date"], description = "Filter on earliest date (format[optional]: [yy]yy-MM[-dd.[HH:mm[:ss]]] ex:18-07 or 2018-06-21.12:30:00).")
    var fromDate: String? = null

    @Option(name = ["-t", "--to-date"], description = "Filter on latest date (format[optional]: [yy]yy-MM[-dd.[HH:mm[:ss]]] ex:18-07 or 2018-06-21.12:30:00).")
    var toDate: String? = null

    @Option(name = ["-s", "--service"], description = "Filter on service name.")
    var service: String? = null

    @Option(name = ["-i", "--instance"], description = "Filter on instance ID.")
    var instance: String? = null

    @Option(name = ["-r", "--replica"], description = "Filter on replica ID.")
    var replica: String? = null

    @Option(name = ["-c", "--category"], description = "Filter on category name.")
    var category: String? = null

    @Option(name = ["-l", "--level"], description = "Filter on lowest severity level. Possible value: [W]arn, [E]rror, [F]atal. Default value: WARN.")
    var level: String = SL_WARN

    @Option(name = ["-m", "--message"], description = "Filter on message content.")
    var message: String? = null

    @Option(name = ["-D", "--thread"], description = "Filter on thread name.")
    var thread: String? = null

    @Option(name = ["-S", "--stack-trace"], description = "Filter on stack trace content.")
    var stackTrace: String? = null

    @Option(name = ["-a", "--amount"], description = "Limit the amount of log fetched. Default value: 1000.")
    var amount: Int = 100

    @Option(name = ["-d", "--descending"], description = "Descending sorting order.")
    var descending: Boolean = false

    @Option(name = ["--print-instance"], description = "Flag to print instance ID in result")
    var printInstance: Boolean = false

    @Option(name = ["--hide-service"], description = "Flag to hide service name from result")
    var hideService: Boolean = false

    @Option(name = ["--print-replica"], description = "Flag to print replica ID in result")
    var printReplica: Boolean = false


    @Option(name = ["--hide-category"], description = "Flag to hide category (abbreviated package and full class name) from result")
    var hideCategory: Boolean = false

    @Option(name = ["--print-category-full"], description = "Flag to print full category (full package and class name) in result")
    var printCategoryFull: Boolean = false

    @Option(name = ["--hide-severity-level"], description = "Flag to hide severity level from result")
    var hideSeverityLevel: Boolean = false

    @Option(name = ["--hide-message"], description = "Flag to hide message from result")
    var hideMessage: Boolean = false

    @Option(name = ["--print-thread"], description = "Flag to print thread name in result")
    var printThread: Boolean = false

    @Option(name = ["-T", "--print-stack-trace"], description = "Flag to print stack trace in result")
    var printStackTrace: Boolean = false

    @Option(name = ["--print-hit"], description = "Flag to print amount hit printed and total hits")
    var printHit: Boolean = false


    /**
     * Being lazy, the set is built from level on first read in execute rather than at
     * construction. Matching is case-insensitive, so "e" gives {ERROR, FATAL}, and any unknown
     * value falls back to the same set as WARN.
     */
    private val severity by lazy {
        when (level.toUpperCase()) {
            SL_FATAL, "F" -> setOf(SL_FATAL)
            SL_ERROR, "E" -> setOf(SL_ERROR, SL_FATAL)
            SL_WARN, "W" -> setOf(SL_WARN, SL_ERROR, SL_FATAL)
            else -> setOf(SL_WARN, SL_ERROR, SL_FATAL)
        }
    }

    override fun execute() {

        // Either date may be null when its option is absent; parseDate passes null through.
        val parsedFromDate = parseDate(fromDate)
        val parsedToDate = parseDate(toDate)

        // Every filter below is added as a must clause, so a hit has to match all given options at
        // once.
        val query: BoolQueryBuilder = QueryBuilders.boolQuery().must(termQuery(TYPE_HIERARCHY, "logItem"))

        // The date range is added when a from-date or a to-date is given. A missing lower bound is
        // open and the upper bound defaults to now.
        if (parsedFromDate != null || parsedToDate != null) {
            // The epoch_millis format tells the search that both bounds are epoch milliseconds,
            // which is what parseDate returns.
            query.must(
                    rangeQuery(DATE).gte(parsedFromDate).lte(parsedToDate ?: Instant.now().toEpochMilli()).format("epoch_millis")
            )
        }

        service?.let { query.must(termQuery(SERVICE_NAME, service)) }
        instance?.let { query.must(termQuery(INSTANCE, instance)) }
        replica?.let { query.must(termQuery(REPLICA, replica)) }
        category?.let { query.must(termQuery(CATEGORY, category)) }
        // level is never null, so the severity filter is always applied, by default to WARN, ERROR
        // and FATAL.
        level.let { query.must(termsQuery(SEVERITY_LEVEL, severity)) }
        message?.let { query.must(termQuery(MESSAGE, message)) }
        thread?.let { query.must(termQuery(THREAD, thread)) }
        stackTrace?.let { query.must(termQuery(STACK_TRACE, stackTrace)) }


        val maxPerPage = 1000
        // One page more than the whole thousands in amount; for example, amount 2500 gives 3
        // pages, indexes 0 to 2.
        val numberOfPages = (amount / maxPerPage) + 1
        var currentPage = 0
        // Unknown until the first request
        var total = Long.MAX_VALUE

        // Fetch page by page until the requested amount or the total hits are reached
        do {

            // Page 0 holds the newest hits. With --descending the pages are fetched from page 0 on,
            // else from the last page back, so that the output is in date order across pages.
            val page = if (descending) currentPage else numberOfPages - 1 - currentPage

            // Only the highest-index page carries the remainder. With amount 2500, page 2 asks for
            // 2500 % 1000 = 500 hits from offset 2000, and pages 1 and 0 ask for 1000 each.
            var currentPageAmount = if (page != numberOfPages-1) maxPerPage else amount%maxPerPage

            // Each page starts at page * maxPerPage; a page past the total holds no hits and is not
            // fetched. The total returned by the last request is the one used in the hit summary.
            if (page * maxPerPage < total) {
                // Starts at Long.MAX_VALUE, so the first page is always requested whatever its
                // offset.
                total = queryAndPrint(query, currentPageAmount,  page * maxPerPage).hits.totalHits
            }

            // Loop exit: when descending, it stops once the next offset reaches the total; when
            // ascending, it runs while any hits exist, until all pages are done.
            currentPage++

        } while (currentPage < numberOfPages && (if (descending) total - (currentPage * maxPerPage) > 0 else total > 0))

        if (printHit) {
            println()
            // Reports the smaller of the requested amount and the total; with amount 100 and 40
            // total hits it prints "Showing 40 logs of 40 total".
            info("----------------  Showing ${min(amount.toLong(), total)} logs of $total total ---")
        }


    }

    /**
     * Returns epoch milliseconds, or null when no date was given. SimpleDateFormat.parse throws
     * ParseException when the padded text does not match the pattern.
     */
    private fun parseDate(date: String?): Long? =
            date?.let {
                dateFormat.parse(
                        when {
                            // A dash at index 2 marks a two-digit year, so "18-07" becomes
                            // "2018-07".
                            date.indexOf('-') == 2 -> "20$date"
                            else -> date
                        }.let {
                            // Pads by length to the full pattern. "2018-07" (7) becomes
                            // "2018-07-01.00:00:00", "2018-06-21" (10) gets midnight, and
                            // "2018-06-21.12:30" (16) gets ":00". Other lengths are parsed
                            // unchanged.
                            when (it.length) {
                                7 -> "$it-01.00:00:00"
                                10 -> "$it.00:00:00"
                                16 -> "$it:00"
                                else -> it
                            }
                        }
                )?.toInstant()?.toEpochMilli()
            }


    /**
     * Runs one search for hits from offset "from", prints them and returns the response so execute
     * can read the total hit count.
     */
    private fun queryAndPrint(query: BoolQueryBuilder, size: Int, from: Int): SearchResponse {

        val request: SearchSourceBuilder = SearchSourceBuilder()
                .query(query)
                .size(size)
                .from(from)

                .sort(DATE, SortOrder.DESC)


        // SearchSourceBuilder.toString renders the request as JSON, which is sent raw against the
        // wildcard index.
        val searchResponse =
                client.indexClient().rawSearch(listOf(TSI_INDEX), request.toString())

        // Column widths are measured only over this page's hits, so alignment holds within a page
        // but may change between pages.
        var instanceNameMaxSize = 0
        var serviceNameMaxSize = 0
        var replicaNameMaxSize = 0
        var categoryNameMaxSize = 0


        // Widths are skipped when no padded column is shown; instance and replica widths are
        // gathered whenever this block runs, even if those columns are hidden.
        if (printInstance || !hideCategory || printReplica || !hideService) {
            // A missing or non-string-null field counts as length 0, so the width never shrinks
            // below the previous maximum.
            fun getFieldValueSizeIfBigger(fieldName: String?, oldSize: Int) = max(oldSize, fieldName?.length ?: 0)

            searchResponse.hits.hits.forEach { hit ->

                instanceNameMaxSize = getFieldValueSizeIfBigger(hit.sourceAsMap[INSTANCE] as String?, instanceNameMaxSize)
                serviceNameMaxSize = getFieldValueSizeIfBigger(hit.sourceAsMap[SERVICE_NAME] as String?, serviceNameMaxSize)
                replicaNameMaxSize = getFieldValueSizeIfBigger(hit.sourceAsMap[REPLICA] as String?, replicaNameMaxSize)

                // The width is measured on the same form of the category that formatPrint prints,
                // full or minified, so padding lines up.
                if (printCategoryFull) categoryNameMaxSize = getFieldValueSizeIfBigger(hit.sourceAsMap[CATEGORY] as String?, categoryNameMaxSize)
                else if (!hideCategory) categoryNameMaxSize = getFieldValueSizeIfBigger(
                        minifyCategory(hit.sourceAsMap[CATEGORY] as String?),
                        categoryNameMaxSize
                )
            }
        }

        val hits = searchResponse.hits.hits.also {
            // The search always sorts by date descending, so the top N hits are the newest.
            // Reversing in place turns each page oldest-first unless --descending is set; the pages
            // themselves are then fetched oldest first.
            if (!descending)
                it.reverse()
        }

        // formatPrint's result is passed to info, so each hit becomes its own output line.
        hits.forEach {
            info(
                    formatPrint(it.sourceAsMap, instanceNameMaxSize, serviceNameMaxSize, replicaNameMaxSize, categoryNameMaxSize)
            )
        }

        return searchResponse

    }

    /**
     * Builds one line in a fixed column order: date, instance, service and replica, thread,
     * severity, category, message, then an optional stack trace. Columns whose value is null or
     * blank are left out entirely, padding included.
     */
    private fun formatPrint(
            sourceMap: MutableMap<String, Any>,
            instanceNameMaxSize: Int,
            serviceNameMaxSize: Int,
            replicaNameMaxSize: Int,
            categoryNameMaxSize: Int
    ): String {

        val asb = AttributedStringBuilder()
                .style(AttributedStyle.DEFAULT.foreground(AttributedStyle.BRIGHT))
                .append(dateFormatMillis.format(Date.from(Instant.ofEpochMilli(sourceMap[DATE] as Long))))

        // Instance IDs are right-aligned to the page's widest instance ID.
        if (printInstance) {
            (sourceMap[INSTANCE] as String?)?.let {
                if (it.isNotBlank()) {
                    asb
                            .append(" ")
                            .append(it.padStart(instanceNameMaxSize, ' '))
                }
            }
        }

        if (!hideService) {
            (sourceMap[SERVICE_NAME] as String?)?.let {
                if (it.isNotBlank()) {
                    // Service names are upper-cased and right-aligned inside brackets; the
                    // replica, when printed, is left-aligned after a slash within the same
                    // brackets.
                    asb
                            .append(" [")
                            .append(it.toUpperCase().padStart(serviceNameMaxSize, ' '))
                    if (printReplica) {

                        (sourceMap[REPLICA] as String?)?.let {
                            if (it.isNotBlank()) {
                                asb.append("/").append(it.padEnd(replicaNameMaxSize, ' '))
                            }
                        }
                    }
                    asb.append("]")
                }
            }
        }

        if (printThread) {
            (sourceMap[THREAD] as String?)?.let {
                if (it.isNotBlank()) {
                    // Thread names are upper-cased and padded to a fixed width of 15; longer names
                    // are not cut.
                    asb
                            .append(" [")
                            .append(it.toUpperCase().padEnd(15, ' '))
                            .append("]")
                }
            }
        }
        if (!hideSeverityLevel) {
            (sourceMap[SEVERITY_LEVEL] as String?)?.let {
                if (it.isNotBlank()) {
                    // WARN is drawn in bold bright yellow and every other level in bold bright
                    // red; the style is reset to bright default right after the level text.
                    asb.style(
                            AttributedStyle.BOLD.foreground(
                                    AttributedStyle.BRIGHT + (if (it == SL_WARN) AttributedStyle.YELLOW else AttributedStyle.RED)
                            )
                    )
                            .append(" ")
                            .append(it.toUpperCase().padStart(5, ' '))
                            .style(AttributedStyle.DEFAULT.foreground(AttributedStyle.BRIGHT))
                }
            }

        }
        // printCategoryFull takes precedence, so the full category is printed even when
        // --hide-category is also set.
        if (printCategoryFull || !hideCategory) {
            (sourceMap[CATEGORY] as String?).let { hitCategoryFull ->
                (if (printCategoryFull) hitCategoryFull else minifyCategory(hitCategoryFull)).apply {
                    // A null category passes through minifyCategory as null and is caught here,
                    // together with blank ones.
                    if (!isNullOrBlank()) {
                        asb.style(AttributedStyle.DEFAULT.foreground(AttributedStyle.CYAN))
                                .append(" ")
                                .append(padEnd(categoryNameMaxSize, ' '))
                                .style(AttributedStyle.DEFAULT.foreground(AttributedStyle.BRIGHT))
                                .append(" |")
                    }
                }
            }
        }

        // Resets the style, so the message and stack trace are printed without the colours set
        // above.
        asb.style(AttributedStyle.DEFAULT)


        if (!hideMessage) {
            (sourceMap[MESSAGE] as String?)?.let {
                if (it.isNotBlank()) {
                    asb
                            .append(" ")
                            .append(it)
                }
            }
        }
        if (printStackTrace) {
            (sourceMap[STACK_TRACE] as String?)?.let {
                if (it.isNotBlank()) {
                    // Two line breaks put the stack trace below the log line, separated by one
                    // blank line.
                    asb.appendln().appendln().append(it)
                }
            }
        }

        // Renders the styled text as ANSI escape sequences for the command's terminal.
        return asb.toAnsi(terminal)
    }

    // Shortens every package segment to its first letter, keeping the class name whole
    private fun minifyCategory(hitCategoryFull: String?): String? =
            hitCategoryFull?.split('.')?.reversed()?.mapIndexed { index, token ->
                when (index) {
                    // After the split is reversed, index 0 is the class name. For example,
                    // "com.gardevia.Foo" becomes "c.g.Foo". An empty segment would make substring
                    // throw.
                    0 -> token
                    else -> token.substring(0, 1)
                }
            }?.reversed()?.joinToString(".")
}
