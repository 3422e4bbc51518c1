/*
 * Builds a Gson adapter factory for a polymorphic base class. At construction it uses Reflections
 * to scan packages for concrete subtypes and assigns each one a discriminator value. When Gson
 * asks for a type assignable to the base, create returns a DiscriminatedTypeAdapter that writes
 * and reads that value under a single property. The subtype-to-value map is filled once in the
 * constructor and shared by every adapter that create returns.
 */
package org.gardevia.defiris.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import io.swagger.annotations.ApiModel;

import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.gardevia.commons.service.rest.gson.JsonDiscriminated;
import org.gardevia.commons.service.rest.gson.JsonDiscriminator;

public class AnnotatedTypeAdapterFactory<C> implements TypeAdapterFactory {

    private final Class<C> baseClass;
    /**
     * Name of the property that carries the subtype value. It is never null or empty, because
     * "$type" is the default.
     */
    private final String discriminator;
    /**
     * Lookups use the exact runtime class, so an instance of a class the scan did not find has no
     * value here.
     */
    private final Map<Class<?>, String> typeToDiscriminator = new HashMap<>();

    /**
     * Creates a new AnnotatedTypeAdapterFactory.
     *
     * @param baseClass base class that major of all the classes implement
     */
    public AnnotatedTypeAdapterFactory(Class<C> baseClass) {
        this(baseClass, null);
    }

    /**
     * Creates a new AnnotatedTypeAdapterFactory providing a base class and
     * a collection of packages where subclasses are in. Adapter will be created
     * to handle classes of type `baseClass` and its subclasses within the given packages.
     *
     * @param baseClass base class that major of all the classes implement
     * @param packages  collection of packages to scan.
     */
    public AnnotatedTypeAdapterFactory(Class<C> baseClass, Collection<String> packages) {
        this.baseClass = baseClass;

        JsonDiscriminator discriminatorAnnotation = baseClass.getAnnotation(JsonDiscriminator.class);
        String discr = discriminatorAnnotation != null ? discriminatorAnnotation.value() : null;
        // @JsonDiscriminator on the base class takes precedence, and the @ApiModel discriminator
        // is only a fallback. An empty @JsonDiscriminator value skips that fallback and ends up as
        // "$type".
        if (discr == null) {
            ApiModel baseApiModelAnnotation = baseClass.getAnnotation(ApiModel.class);
            discr = baseApiModelAnnotation != null ? baseApiModelAnnotation.discriminator() : null;
        }
        this.discriminator = discr == null || discr.isEmpty() ? "$type" : discr;

        // Without explicit packages, only the base class's own package is scanned.
        Collection<String> packagesToScan = packages != null ? packages : Collections.singleton(baseClass.getPackage().getName());

        // Abstract classes and interfaces are dropped because both carry the abstract modifier.
        // The base class itself is not among its own subtypes, so it gets no value.
        Set<Class<? extends C>> children =
                packagesToScan.stream()
                        .flatMap(pkg -> new Reflections(pkg).getSubTypesOf(baseClass).stream())
                        .filter(clazz -> !Modifier.isAbstract(clazz.getModifiers()))
                        .collect(Collectors.toSet());

        // For each subtype the value comes from @JsonDiscriminated, then a non-empty @ApiModel
        // value, then the simple class name. For example, a scanned subtype annotated
        // @ApiModel("LocalizedString") maps to "LocalizedString", and an empty @JsonDiscriminated
        // value is kept as the empty string.
        children.forEach(clazz -> {
            JsonDiscriminated discriminatedAnnotation = clazz.getAnnotation(JsonDiscriminated.class);
            String discriminatorValue = null;
            if (discriminatedAnnotation != null) {
                discriminatorValue = discriminatedAnnotation.value();
            } else {
                ApiModel apiModelAnnotation = clazz.getAnnotation(ApiModel.class);
                if (apiModelAnnotation != null) {
                    String definitionName = apiModelAnnotation.value();
                    discriminatorValue = definitionName.isEmpty() ? null : definitionName;
                }
            }

            if (discriminatorValue == null) {
                discriminatorValue = clazz.getSimpleName();
            }
            this.typeToDiscriminator.put(clazz, discriminatorValue);
        });
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so Gson tries the other
        // factories.
        if (!baseClass.isAssignableFrom(type.getRawType())) {
            return null;
        }

        // Rebuilt on every create call. Each subtype gets Gson's delegate adapter, which skips
        // this factory and so avoids recursing back into the discriminated adapter. If two
        // subtypes share a value, the later entry replaces the earlier one.
        Map<String, TypeAdapter<T>> discriminatorToTypeAdapter = new HashMap<>();
        typeToDiscriminator.entrySet().forEach(entry -> {
            Class<?> clazz = entry.getKey();
            String discriminator = entry.getValue();
            discriminatorToTypeAdapter.put(discriminator, (TypeAdapter<T>) gson.getDelegateAdapter(this, TypeToken.get(clazz)));
        });

        // nullSafe writes and reads JSON null without ever reaching the discriminator lookups.
        return new DiscriminatedTypeAdapter<T>() {
            @Override
            protected String getDiscriminator() {
                return AnnotatedTypeAdapterFactory.this.discriminator;
            }

            @Override
            protected String getDiscriminatorValue(T value) {
                return typeToDiscriminator.get(value.getClass());
            }

            @Override
            protected TypeAdapter<T> getAdapter(String discriminator) {
                return discriminatorToTypeAdapter.get(discriminator);
            }
        }.nullSafe();
    }

}
