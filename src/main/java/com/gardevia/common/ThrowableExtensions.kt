/*
 * Turns a throwable's printed stack trace into one trimmed string.
 */
package com.gardevia.common

import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * Stack trace formatting
 */
fun Throwable.getStackTraceString(): String {
    return ByteArrayOutputStream().use { bos ->
        PrintStream(bos).use { ps ->
            this.printStackTrace(ps)
            // Flush so buffered output reaches the byte buffer before it is read.
            ps.flush()
            bos.toByteArray().toString(Charsets.UTF_8).trim()
        }
    }
}
