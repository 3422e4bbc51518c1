/*
 * String identifiers for entity kinds, timestamped items, service info, metric meter variants and
 * log entries. They are grouped in the nested Identifier interface as implicitly public static
 * final constants.
 */
package org.gardevia.defiris.constants;

public interface Types {
	interface Identifier {
		String ITEM = "item";
		String PRINCIPAL = "principal";
		String FILE = "file";
		String EVENT = "event";

		String TIMESTAMPED_ITEM = "timestampedItem";

		String SERVICE_INFO = "serviceInfo";

		String METRIC = "metric";
		String GAUGE = "gauge";
		String TIME_GAUGE = "timeGauge";
		String COUNTER = "counter";
		String FUNCTION_COUNTER = "functionCounter";
		String TIMER = "timer";
		String FUNCTION_TIMER = "functionTimer";
		String LONG_TASK_TIMER = "longTaskTimer";
		String DISTRIBUTION_SUMMARY = "distributionSummary";
		String LOG_ITEM = "logItem";
	}
}
