/*
 * Checks UTI lookups. Extensions are matched in any letter case, and an unknown or null extension
 * gives an empty result. isDescendant gives the number of parent steps up to an ancestor, and null
 * for a non-ancestor, a descendant or a null argument.
 */
package org.gardevia.commons.uti

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class UTITest {
    /**
     * The !! fails a test at once when UTI.get does not know the identifier.
     */
    private fun uti(identifier: String) = UTI.get(identifier)!!

    @Test
    fun `file extensions are found in any case, unknown ones give nothing`() {
        assertEquals(listOf(uti("public.jpeg")), UTI.utisForExtension("JPG").toList())
        assertEquals(listOf(uti("public.jpeg")), UTI.utisForExtension("jpeg").toList())
        assertEquals(emptyList<UTI>(), UTI.utisForExtension("xyz").toList())
        assertEquals(emptyList<UTI>(), UTI.utisForExtension(null).toList())
    }

    @Test
    fun `isDescendant counts the steps up to an ancestor, null when it is not one`() {
        val jpeg = uti("public.jpeg")
        assertEquals(0, jpeg.isDescendant(jpeg))
        assertEquals(1, jpeg.isDescendant(uti("public.image")))
        // jpeg to image is one step and image to data another, so the count is 2.
        assertEquals(2, jpeg.isDescendant(UTI.public_data))
        assertEquals(1, uti("com.adobe.pdf").isDescendant(UTI.public_data))
        assertNull(uti("public.mp3").isDescendant(uti("public.video")), "audio is not video")
        assertNull(uti("public.image").isDescendant(jpeg), "an ancestor is not a descendant")
        // UTI.get gives null for this unknown identifier, so isDescendant is called with null.
        assertNull(jpeg.isDescendant(UTI.get("public.hologram")), "unknown UTI")
    }
}
