/*
 * Checks how Export shows file sizes under a fixed US locale, restoring the previous default
 * locale afterwards even when an assertion fails.
 */
package com.gardevia.ozone.api.cli.commands

import java.util.Locale
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class OzoneCommandTest {

    @Test
    fun `file sizes are shown in the largest unit of 1024 they reach`() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.US) // the separators follow the user's locale
        try {
            val export = Export()
            // Zero is shown bare, with no unit.
            assertEquals("0", export.readableFileSize(0))
            assertEquals("1,023 B", export.readableFileSize(1023))
            assertEquals("1 kB", export.readableFileSize(1024))
            // 1536 is 1.5 × 1024, so it shows as 1.5 kB; below 1024 bytes the count stays in B
            // with a thousands separator.
            assertEquals("1.5 kB", export.readableFileSize(1536))
            assertEquals("1 MB", export.readableFileSize(1L shl 20))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
