package io.primer.android.internal

import okhttp3.Headers
import okio.Buffer
import java.io.EOFException

private const val REDACTED_HEADER_VALUE = "[redacted]"
private const val UTF8_PREFIX_CODE_POINTS = 16

/**
 * Appends "\nname: value" unless the name is one to skip; with [maskValue], the value of a
 * block-listed header is replaced. Names are compared without case.
 */
internal fun Pair<String, String>.appendHeader(
    stringBuilder: StringBuilder,
    skippedNames: Set<String>,
    maskValue: Boolean,
    blacklistedHeaders: List<String>
) {
    val (name, value) = this
    if (skippedNames.any { it.equals(name, ignoreCase = true) }) return
    val shownValue =
        if (maskValue && blacklistedHeaders.any { it.equals(name, ignoreCase = true) }) {
            REDACTED_HEADER_VALUE
        } else {
            value
        }
    stringBuilder.append("\n$name: $shownValue")
}

/**
 * True when the body is encoded in a way other than identity or gzip, so it can't be shown.
 */
internal fun Headers.bodyHasUnknownEncoding(): Boolean {
    val contentEncoding = this["Content-Encoding"] ?: return false
    return !contentEncoding.equals("identity", ignoreCase = true) &&
        !contentEncoding.equals("gzip", ignoreCase = true)
}

/**
 * Looks at the first code points of the buffer and says whether it reads as UTF-8 text.
 */
internal fun Buffer.isProbablyUtf8(): Boolean {
    return try {
        val prefix = Buffer()
        val byteCount = size.coerceAtMost(64)
        copyTo(prefix, 0, byteCount)
        for (i in 0 until UTF8_PREFIX_CODE_POINTS) {
            if (prefix.exhausted()) break
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        true
    } catch (_: EOFException) {
        // A truncated multi-byte sequence.
        false
    }
}
