/*
 * Type-level annotation, kept at runtime so reflection can read it, attaching one required string
 * value to a class.
 */
package org.gardevia.commons.service.rest.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for partial json specific classes
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonDiscriminated {
    String value();
}
