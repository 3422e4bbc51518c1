package org.gardevia.commons.service.rest.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class annotated will be polymorphic and will support json format for the
 * given list of discriminated subclasses
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonPolymorphismSupport {
    /**
     * Raw Class array of the supported subclasses. It is retained at runtime and allowed on types
     * only.
     */
    Class[] value();
}
