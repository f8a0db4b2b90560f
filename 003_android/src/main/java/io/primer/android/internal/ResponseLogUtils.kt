@file:JvmName("ResponseLogUtils")

package io.primer.android.internal

import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import org.json.JSONArray
import org.json.JSONObject

fun Response.logResponseStatus(
    logReporter: LogReporter,
    elapsedTime: Long,
    shouldLogHeaders: Boolean,
    blacklistedHeaders: List<String>,
    obfuscationLevel: ObfuscationLevel
) {
    val responseBody = body
    // -1 means the length is unknown. For example, a chunked body logs "unknown-length body",
    // while a length of 42 logs "42-byte body".
    val contentLength =
        (body?.contentLength() ?: -1L).let { if (it != -1L) "$it-byte" else "unknown-length" }
    val stringBuilder = StringBuilder()
    stringBuilder
        .append("<-- $code ${request.method} ${request.url} ")
        .append("(${elapsedTime}ms, $contentLength body)")
    if (shouldLogHeaders) {
        if (responseBody != null) {
            stringBuilder.append("\nContent-Type: ${responseBody.contentType()}")
            stringBuilder.append("\nContent-Length: ${responseBody.contentLength()}")
        }
        // Passes the two header names already printed from the body above, together with whether
        // LIST masking applies.
        headers.forEach {
            it.appendHeader(
                stringBuilder,
                setOf("content-type", "content-length"),
                obfuscationLevel == ObfuscationLevel.LIST,
                blacklistedHeaders
            )
        }
    }
    logReporter.info(stringBuilder.toString())
}

fun Response.logResponseEnd(
    logReporter: LogReporter,
    shouldLogBody: Boolean,
    whitelistedBodyKeys: List<String>,
    obfuscationLevel: ObfuscationLevel
) {
    // Only unsuccessful responses are peeked. peekBody copies the whole body without consuming it.
    val bodyString = when {
        isSuccessful -> null
        else -> peekBody(Long.MAX_VALUE)
            .string()
    }
    val stringBuilder = StringBuilder()

    if (shouldLogBody) {
        // Branch order matters. Redaction comes first, so even error bodies are hidden under
        // REDACT_BODY. A successful body reaches the last branch only when one is promised and its
        // encoding is known.
        when {
            obfuscationLevel == ObfuscationLevel.REDACT_BODY -> {
                stringBuilder
                    .appendLine("[sensitive data]")
                    .append("<-- END HTTP")
            }

            bodyString != null -> {
                stringBuilder
                    .appendLine("Network Error Response: $bodyString")
                    .append("<-- END HTTP")
            }

            !promisesBody() -> {
                stringBuilder.append("<-- END HTTP")
            }

            headers.bodyHasUnknownEncoding() -> {
                stringBuilder.append("<-- END HTTP (encoded body omitted)")
            }

            else -> {
                val maskValue = obfuscationLevel == ObfuscationLevel.LIST
                stringBuilder.appendResponseBody(
                    this,
                    maskValue,
                    whitelistedBodyKeys
                )
            }
        }
    } else {
        stringBuilder.append("<-- END HTTP")
    }
    logReporter.info(stringBuilder.toString())
}

@Suppress("NestedBlockDepth")
private fun StringBuilder.appendResponseBody(
    response: Response,
    maskValue: Boolean,
    whitelistedBodyKeys: List<String>
) {
    val responseBody = requireNotNull(response.body)
    val source = responseBody.source()
    // Requesting Long.MAX_VALUE buffers the entire body without consuming it, so reading clones
    // leaves it intact for the caller.
    source.request(Long.MAX_VALUE)
    var buffer = source.buffer

    var gzippedLength: Long? = null
    if ("gzip".equals(response.headers["Content-Encoding"], ignoreCase = true)) {
        gzippedLength = buffer.size
        // The compressed size is kept for the end line. Inflating a clone leaves the source's own
        // buffer untouched.
        GzipSource(buffer.clone()).use { gzippedResponseBody ->
            buffer = Buffer()
            buffer.writeAll(gzippedResponseBody)
        }
    }

    val contentType = responseBody.contentType()
    // A body that fails the UTF-8 check is reported by size only, and its content is not printed.
    if (!buffer.isProbablyUtf8()) {
        append("<-- END HTTP (binary ${buffer.size}-byte body omitted)")
        return
    }
    // A declared length of zero skips the text but still writes the end line. An unknown length
    // (-1) still prints the text.
    if (responseBody.contentLength() != 0L) {
        var string = buffer.clone().readString(charset = MediaTypeUtils.getCharset(contentType))
        if (maskValue) {
            // When masking, the text is tried first as a JSON object and then as an array. Text
            // that is neither is logged as is.
            val jsonObject = runCatching { JSONObject(string) }.getOrNull()
            if (jsonObject != null) {
                SensitiveJsonMasker.maskSensitiveValues(jsonObject, whitelistedBodyKeys)
                string = jsonObject.toString()
            } else {
                val jsonArray = runCatching { JSONArray(string) }.getOrNull()
                if (jsonArray != null) {
                    jsonArray.maskArray(whitelistedBodyKeys)
                    string = jsonArray.toString()
                }
            }
        }
        appendLine(string)
    }

    // For example, a 300-byte gzip body that inflates to 1200 bytes ends with "1200-byte,
    // 300-gzipped-byte body".
    if (gzippedLength != null) {
        append("<-- END HTTP (${buffer.size}-byte, $gzippedLength-gzipped-byte body)")
    } else {
        append("<-- END HTTP (${buffer.size}-byte body)")
    }
}
