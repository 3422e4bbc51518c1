/*
 * Holds one page of search results: an optional id and total, the result items, and optional
 * aggregations. Subclasses decide how each item is written to JSON and how it is described in
 * Swagger. getTypeAdapater returns a write-only Gson adapter that builds the JSON object.
 * getSwaggerDefinition describes that object's shape for the API documentation.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.search;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.models.Model;
import io.swagger.models.ModelImpl;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.IntegerProperty;
import io.swagger.models.properties.LongProperty;
import io.swagger.models.properties.Property;

import java.io.IOException;
import java.util.List;

public abstract class Rv3SearchResult<ResultType> {
	private Integer id;
	private Long total;
	private List<ResultType> results;
	private List<Rv3AggregationResult> aggregations;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public List<ResultType> getResults() {
		return results;
	}

	public void setResults(List<ResultType> results) {
		this.results = results;
	}

	public List<Rv3AggregationResult> getAggregations() {
		return aggregations;
	}

	public void setAggregations(List<Rv3AggregationResult> aggregations) {
		this.aggregations = aggregations;
	}

	/**
	 * The size property has no backing field. The adapter derives it from the results list, and
	 * the subclass supplies the type of each results element.
	 */
	public Model getSwaggerDefinition(String itemDefinitionName) {
		return new ModelImpl()
			.property("id", new IntegerProperty())
			.property("total", new LongProperty())
			.property("size", new IntegerProperty())
			.property("results", new ArrayProperty(getResultSwaggerProperty(itemDefinitionName)));
	}

	protected abstract Property getResultSwaggerProperty(String itemDefinitionName);
	public abstract String getSwaggerDefinitionIdentifier(String itemDefinitionName);

	/**
	 * Called once for each results element, in list order, while the results JSON array is open.
	 */
	protected abstract void writeResult(JsonWriter out, ResultType value) throws IOException;

	/**
	 * The adapter reads the value passed to write rather than this instance's fields, but
	 * writeResult still comes from this instance. The captured gson serializes aggregations with
	 * its normal mapping.
	 */
	public TypeAdapter<Rv3SearchResult<ResultType>> getTypeAdapater(final Gson gson) {
		return new TypeAdapter<Rv3SearchResult<ResultType>>() {
			@Override
			public void write(JsonWriter out, Rv3SearchResult<ResultType> value) throws IOException {
				out.beginObject();

				if (value.getId() != null) {
					out.name("id");
					out.value(value.getId());
				}

				if (value.getTotal() != null) {
					out.name("total");
					out.value(value.getTotal());
				}

				// Three results give size 3. A null list writes size 0 and an empty array, the
				// same output as an empty list.
				if (value.getResults() != null) {
					out.name("size");
					out.value(value.getResults().size());

					out.name("results");
					out.beginArray();
					for(ResultType rt : value.getResults()) {
						writeResult(out, rt);
					}
					out.endArray();
				} else {
					out.name("size");
					out.value(0);

					out.name("results");
					out.beginArray();
					out.endArray();
				}

				// Aggregations are left out entirely when the list is null or empty.
				if (value.getAggregations() != null && !value.getAggregations().isEmpty()) {
					out.name("aggregations");
					out.beginArray();
					for(Rv3AggregationResult rt : value.getAggregations()) {
						gson.toJson(rt, Rv3AggregationResult.class, out);
					}
					out.endArray();
				}

				out.endObject();
			}


			@Override
			public Rv3SearchResult<ResultType> read(JsonReader in) throws IOException {
				// Reading JSON through this adapter always throws.
				throw new UnsupportedOperationException();
			}
		};
	}
}
