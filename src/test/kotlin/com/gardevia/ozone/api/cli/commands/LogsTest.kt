/*
 * Tests the logs command by parsing its arguments as the main program does, running it against a
 * fake index and checking the JSON searches it sends. The helper logs answers every raw search
 * with an empty page that reports a chosen total hit count, and returns the recorded searches in
 * the order they were sent. Extension helpers pull the date range, the severity terms and the
 * single clauses out of the must list of the bool query. The tests cover completing partial dates,
 * choosing severity levels with extra term filters, and fetching the requested amount in pages.
 */
package com.gardevia.ozone.api.cli.commands

import com.gardevia.ozone.api.client.IndexClient
import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.testing.fake
import com.github.rvesse.airline.Cli
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.ParseException
import java.time.LocalDateTime
import java.time.ZoneId
import org.elasticsearch.action.search.SearchResponse
import org.elasticsearch.action.search.ShardSearchFailure
import org.elasticsearch.search.SearchHit
import org.elasticsearch.search.SearchHits
import org.elasticsearch.search.internal.InternalSearchResponse
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LogsTest {

    /** Runs `oz logs ARGS` against an index holding [total] matching logs; returns the searches sent. */
    private fun logs(vararg args: String, total: Long = 0): List<JsonObject> {
        val searches = mutableListOf<JsonObject>()
        // Only rawSearch is answered, and any other call fails the test at once. Its second
        // argument is the search body as JSON text, which is parsed here so it can be checked
        // later.
        val index: IndexClient = fake { method, a ->
            if (method != "rawSearch") throw UnsupportedOperationException(method)
            searches += JsonParser.parseString(a[1] as String).asJsonObject
            // Each answer holds no hits but reports total as the hit count, and this is the value
            // the paging test varies to see which pages are still fetched.
            SearchResponse(InternalSearchResponse(SearchHits(arrayOf<SearchHit>(), total, 0f), null, null, null, false, null, 1),
                null, 1, 1, 0, 1, ShardSearchFailure.EMPTY_ARRAY, SearchResponse.Clusters.EMPTY)
        }
        // parsed as Main parses the command line
        val cli = Cli.builder<Runnable>("oz").withDefaultRestrictions().withCommand(Logs::class.java)
            .apply { withParser().withDefaultCommandFactory().withDefaultOptionParsers().withOptionAbbreviation().withCommandAbbreviation() }
        val command = cli.build().parse("logs", *args) as Logs
        // The client is set after parsing, because the parser creates the command, and the fake
        // answers only indexClient.
        command.client = fake<OzoneClient> { method, _ -> if (method == "indexClient") index else throw UnsupportedOperationException(method) }
        command.run()
        return searches
    }

    /**
     * Returns the one must clause that holds the given kind, or null when no clause does;
     * singleOrNull also returns null when two clauses hold it.
     */
    private fun JsonObject.clause(kind: String) =
        this["query"].asJsonObject["bool"].asJsonObject["must"].asJsonArray.map { it.asJsonObject }.singleOrNull { it.has(kind) }?.get(kind)?.asJsonObject

    /**
     * Pairs from and to as epoch milliseconds. A JSON null from means an open lower bound and
     * gives null, while to must be present. The result is null when there is no range clause on
     * the date field.
     */
    private fun JsonObject.dateRange() = clause("range")?.get("D_timestampedItem-date")?.asJsonObject?.let { (if (it["from"].isJsonNull) null else it["from"].asLong) to it["to"].asLong }
    /**
     * The !! fails with a NullPointerException when there is no terms clause, since these tests
     * expect a severity filter in every search.
     */
    private fun JsonObject.severities() = clause("terms")!!["s_logItem-severity"].asJsonArray.map { it.asString }.toSet()
    /**
     * Reads a local date-time in the JVM's default zone and converts it to epoch milliseconds, so
     * the expected values use the same zone as the command.
     */
    private fun local(text: String) = LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun `dates given in part are completed, from the year to the second`() {
        // 18-07 becomes 2018-07-01 at midnight, because missing parts take the start of their
        // range, and a dot separates the date from the time. The from date here lies after the to
        // date, and both are still sent unchanged.
        assertEquals(local("2018-07-01T00:00:00") to local("2018-06-21T12:30:00"), logs("-f", "18-07", "-t", "2018-06-21.12:30").single().dateRange())
        assertEquals(local("2018-07-05T00:00:00") to local("2019-01-02T03:04:05"), logs("-f", "18-07-05", "-t", "2019-01-02.03:04:05").single().dateRange())
        val (_, upTo) = logs("-f", "2018-06").single().dateRange()!!
        // Without a to date, the upper bound is the current time, accepted within one minute of
        // the test's own clock.
        assertTrue(System.currentTimeMillis() - upTo in 0..60_000, "no --to-date: up to now")
        assertEquals(null to local("2018-06-21T00:00:00"), logs("-t", "2018-06-21").single().dateRange(), "no --from-date: open lower bound")
        assertNull(logs().single().dateRange(), "no date: no date filter")
        // Text that is not a date ends in java.text.ParseException instead of a search.
        assertThrows(ParseException::class.java) { logs("-f", "yesterday") }
    }

    @Test
    fun `a level selects it and the more severe levels, and other filters are added as terms`() {
        // With no level given, the filter selects WARN and the two more severe levels.
        val all = setOf("WARN", "ERROR", "FATAL")
        assertEquals(all, logs().single().severities())
        // Levels match without regard to case, and an initial letter is enough.
        assertEquals(setOf("ERROR", "FATAL"), logs("-l", "E").single().severities())
        assertEquals(setOf("ERROR", "FATAL"), logs("-l", "error").single().severities())
        assertEquals(setOf("FATAL"), logs("-l", "Fatal").single().severities())

        // -s and -c each add a term clause next to the fixed clause on the item type hierarchy.
        val search = logs("-s", "api", "-c", "com.example.Foo")
        // Maps each term clause to field and value, skipping the range and terms clauses because
        // they have no term key.
        val terms = search.single()["query"].asJsonObject["bool"].asJsonObject["must"].asJsonArray
            .mapNotNull { it.asJsonObject["term"]?.asJsonObject?.entrySet()?.single() }.associate { it.key to it.value.asJsonObject["value"].asString }
        assertEquals(mapOf("s_item-typeHierarchy" to "logItem", "s_serviceInfo-serviceName" to "api", "s_logItem-category" to "com.example.Foo"), terms)
    }

    @Test
    fun `the amount asked for is fetched in pages of at most 1000, oldest first unless descending, until the hits run out`() {
        // Reduces each search to its size and from, in the order the searches were sent.
        fun pages(vararg args: String, total: Long) = logs(*args, total = total).map { it["size"].asInt to it["from"].asInt }
        assertEquals(listOf(100 to 0), pages("-a", "100", total = 5000))
        // Without -d, 2500 of 5000 are fetched from the highest offset down: 500 at 2000, then
        // 1000 at 1000, then 1000 at 0, which together cover offsets 0 to 2499.
        assertEquals(listOf(500 to 2000, 1000 to 1000, 1000 to 0), pages("-a", "2500", total = 5000))
        // 3500 are asked for but only 1500 exist. The first page, 500 at 3000, reports the total,
        // so the page at 2000, which lies past the end, is skipped, while the pages at 1000 and 0
        // are still fetched.
        assertEquals(listOf(500 to 3000, 1000 to 1000, 1000 to 0), pages("-a", "3500", total = 1500))
        // With -d the pages go forward from offset 0, and the last one is cut to 500 so the amount
        // comes to exactly 2500.
        assertEquals(listOf(1000 to 0, 1000 to 1000, 500 to 2000), pages("-a", "2500", "-d", total = 5000))
        // With a total of 1500, paging stops before offset 2000 because that offset reaches past
        // the hits.
        assertEquals(listOf(1000 to 0, 1000 to 1000), pages("-a", "2500", "-d", total = 1500))
        // Without -d the search itself still sorts by date descending, which is why the ascending
        // pages above start at the highest offset.
        assertEquals("desc", logs().single()["sort"].asJsonArray.single().asJsonObject["D_timestampedItem-date"].asJsonObject["order"].asString)
    }
}
