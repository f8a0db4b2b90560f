/*
 * Reads a media type's charset, defaulting to UTF-8 when the type or its charset is missing.
 */
package io.primer.android.internal

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.MediaType

internal object MediaTypeUtils {
    fun getCharset(type: MediaType?): Charset {
        return type?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
    }
}
