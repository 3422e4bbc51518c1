package org.gardevia.commons.service.rest.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for partial json field for a class
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonDiscriminator {
    /**
     * Allowed on types only, and retained at runtime for reflective lookup.
     */
    String value();
}
