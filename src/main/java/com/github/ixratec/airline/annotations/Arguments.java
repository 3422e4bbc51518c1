package com.github.ixratec.airline.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines optional arguments, these are instances of {@link java.lang.String}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Documented
public @interface Arguments {

    /**
     * Returns the name of the arguments
     */
    String[] title() default "";

    /**
     * Returns the description of the arguments
     */
    String description() default "";
}
