@file:JvmName("RequestLogUtils")

package io.primer.android.internal

import okhttp3.Request
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Logs the request line, for example "--> POST url (120-byte body)", then the headers if asked.
 * Content-Type and Content-Length come from the body, so they are skipped among the headers.
 */
fun Request.logRequestStatus(
    logReporter: LogReporter,
    shouldLogHeaders: Boolean,
    blacklistedHeaders: List<String>,
    obfuscationLevel: ObfuscationLevel
) {
    val requestBody = body
    val stringBuilder = StringBuilder()
    stringBuilder.append("--> $method $url")
    if (requestBody != null) {
        stringBuilder.append(" (${requestBody.contentLength()}-byte body)")
    }
    if (shouldLogHeaders) {
        if (requestBody != null) {
            requestBody.contentType()?.let { stringBuilder.append("\nContent-Type: $it") }
            // contentLength() returns -1 when the length is unknown, and then no Content-Length
            // line is written.
            if (requestBody.contentLength() != -1L) {
                stringBuilder.append("\nContent-Length: ${requestBody.contentLength()}")
            }
        }
        // The masking flag is true only for LIST; the blacklist is passed along at every level.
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

/**
 * Logs the request body if asked, masked or replaced by the obfuscation level, then the end line.
 */
fun Request.logRequestEnd(
    logReporter: LogReporter,
    shouldLogBody: Boolean,
    whitelistedBodyKeys: List<String>,
    obfuscationLevel: ObfuscationLevel
) {
    val requestBody = body
    val stringBuilder = StringBuilder()
    // Branches are tried in order and the first match wins: with REDACT_BODY even a duplex body
    // logs "[sensitive data]", and with shouldLogBody false only the end line is logged.
    when {
        !shouldLogBody || requestBody == null -> stringBuilder.append("--> END $method")
        obfuscationLevel == ObfuscationLevel.REDACT_BODY ->
            stringBuilder.appendLine("[sensitive data]").append("--> END $method")
        headers.bodyHasUnknownEncoding() ->
            stringBuilder.append("--> END $method (encoded body omitted)")
        requestBody.isDuplex() ->
            stringBuilder.append("--> END $method (duplex request body omitted)")
        // A one-shot body may be written only once, so reading it here would leave nothing for the
        // real send.
        requestBody.isOneShot() ->
            stringBuilder.append("--> END $method (one-shot body omitted)")
        else -> {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            if (buffer.isProbablyUtf8()) {
                var string = buffer.readString(MediaTypeUtils.getCharset(requestBody.contentType()))
                if (obfuscationLevel == ObfuscationLevel.LIST) {
                    string = maskBody(string, whitelistedBodyKeys)
                }
                stringBuilder.appendLine(string)
                stringBuilder.append("--> END $method (${requestBody.contentLength()}-byte body)")
            } else {
                stringBuilder.append(
                    "--> END $method (binary ${requestBody.contentLength()}-byte body omitted)"
                )
            }
        }
    }
    logReporter.info(stringBuilder.toString())
}

/**
 * A body that parses as neither a JSON object nor a JSON array is logged as it is.
 */
private fun maskBody(body: String, whitelistedBodyKeys: List<String>): String {
    // The object parse is tried first. "[1,2]" fails it and is masked as an array, while plain
    // text fails both parses and comes back unchanged. The masked result is re-serialized, so the
    // original formatting is not kept.
    val jsonObject = runCatching { JSONObject(body) }.getOrNull()
    if (jsonObject != null) {
        SensitiveJsonMasker.maskSensitiveValues(jsonObject, whitelistedBodyKeys)
        return jsonObject.toString()
    }
    val jsonArray = runCatching { JSONArray(body) }.getOrNull() ?: return body
    jsonArray.maskArray(whitelistedBodyKeys)
    return jsonArray.toString()
}
