/*
 * Wraps per-subtype Gson adapters behind one property that names the subtype. write looks up the
 * value's discriminator, serializes the value to a tree with the matching adapter and adds the
 * property. read parses the whole object, takes out or keeps the property, and hands the tree to
 * the adapter chosen by its value. Subclasses supply the property name and both lookups.
 */
package org.gardevia.defiris.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class DiscriminatedTypeAdapter<T> extends TypeAdapter<T> {

    /**
     * When true, read strips the property before delegating, so the subtype adapter never sees it.
     */
    private final boolean removeDiscriminator;

    /**
     * Creates a new discriminated type adapter.
     */
    public DiscriminatedTypeAdapter() {
        this(true);
    }

    /**
     * Creates a new discriminated type adapter.
     *
     * @param removeDiscriminator Whether the discriminator property must be removed from the object when reading.
     */
    public DiscriminatedTypeAdapter(boolean removeDiscriminator) {
        this.removeDiscriminator = removeDiscriminator;
    }


    // Abstract parts
    protected abstract String getDiscriminator();
    protected abstract String getDiscriminatorValue(T value);
    protected abstract TypeAdapter<T> getAdapter(String discriminator);

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        // A missing value or a missing adapter raises JsonParseException instead of writing an
        // object without a type.
        String discriminatorValue = getDiscriminatorValue(value);
        if (discriminatorValue == null) {
            throw new JsonParseException("Unable to find a discriminator value for object : " + value);
        }
        TypeAdapter<T> adapter = getAdapter(discriminatorValue);
        if (adapter == null) {
            throw new JsonParseException("Unable to find adapter for discriminator value " + discriminatorValue);
        }
        // getAsJsonObject throws if the subtype serializes to a non-object. The discriminator is
        // added last, so it replaces any field of the same name.
        JsonObject jsonObject = adapter.toJsonTree(value).getAsJsonObject();
        jsonObject.add(getDiscriminator(), new JsonPrimitive(discriminatorValue));
        Streams.write(jsonObject, out);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // The whole object is buffered as a tree because the discriminator may appear after the
        // other fields.
        JsonElement jsonElement = Streams.parse(in);
        String discriminator = getDiscriminator();
        JsonElement discriminatorJsonElement;
        if (removeDiscriminator) {
            discriminatorJsonElement = jsonElement.getAsJsonObject().remove(discriminator);
        } else {
            discriminatorJsonElement = jsonElement.getAsJsonObject().get(discriminator);
        }
        if (discriminatorJsonElement == null) {
            throw new JsonParseException("Missing discriminator " + discriminator + " in object");
        }
        // A numeric value is read as its text, for example 5 becomes "5". A nested object here
        // throws.
        String discriminatorValue = discriminatorJsonElement.getAsString();
        TypeAdapter<T> adapter = getAdapter(discriminatorValue);
        if (adapter == null) {
            throw new JsonParseException("Unable to find adapter for discriminator value " + discriminatorValue);
        }
        return adapter.fromJsonTree(jsonElement);
    }
}
