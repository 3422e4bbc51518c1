/*
 * Checks that HandlerBasedTransformationService passes only non-null inputs to the registered
 * String-to-Int handler and leaves the caller's input list unchanged.
 */
package org.gardevia.commons.service.transformationservice.impl

import org.gardevia.commons.service.transformationservice.TransformationHandler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class HandlerBasedTransformationServiceTest {

    @Test
    fun `nulls are left out of the transform, and the caller's collection is only read`() {
        val service = HandlerBasedTransformationService()
        val lengths = TransformationHandler<String, Int> { input, result, _ -> input.forEach { result.add(it.length) } }
        // Int::class.javaObjectType is java.lang.Integer, the class of boxed list elements;
        // Int::class.java would be primitive int.
        service.registerHandler(lengths, String::class.java, Int::class.javaObjectType)
        val input = mutableListOf("ab", null, "c")

        assertEquals(listOf(2, 1), service.transform(input, ArrayList<Int>(), String::class.java, Int::class.javaObjectType))
        assertEquals(listOf("ab", null, "c"), input)
    }
}
