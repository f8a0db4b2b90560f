/*
 * Sends a GET request through the shared OkHttp client, suspending the coroutine until the call
 * finishes, and turns the response body into a RemoteResource. Each loop pass sends the same
 * request; RetryHelper decides whether to send it again, and only a pass it does not retry reaches
 * the status checks. A failed status becomes HttpStatusException or IOException, and any failure
 * while reading or deserializing the body is rethrown inside WrappedException. The deserializer is
 * read by reflection from RemoteResource's static field b and must match the parsed JSON shape.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response

internal class HttpRequestExecutor (
    private val httpClient: PrimerHttpClient,
) {

    @Suppress("LongMethod", "UNCHECKED_CAST")
    suspend fun execute(
        url: String,
    ): RemoteResource {
        // The map stays empty, so the request carries no custom headers.
        val headers = HashMap<String, String>()

        // Rejects a malformed URL before any request is built, such as one without an http or
        // https scheme.
        if (url.toHttpUrlOrNull() == null) {
            throw InvalidUrlException(url)
        }

        val request = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .get()
            .build()

        val retryPolicy = RetryPolicy(false)

        while (true) {
            val response = try {
                val call = httpClient.okHttpClient.newCall(request)
                // The same callback object is given the OkHttp call result and is also registered
                // as the cancellation handler.
                suspendCancellableCoroutine<Response> { continuation ->
                    val callback = CallContinuationCallback(continuation, call)
                    call.enqueue(callback)
                    continuation.invokeOnCancellation(callback)
                }
            } catch (e: IOException) {
                // with retries enabled, a failed call is turned into a network error response
                if (retryPolicy.enabled) {
                    createNetworkErrorResponse(request)
                } else {
                    throw e
                }
            }

            // Every response, including a synthesized network error, goes to RetryHelper; a true
            // result restarts the loop with the same request.
            val isRetry = RetryHelper.shouldRetry(
                response = response,
                retryPolicy = retryPolicy,
                logReporter = httpClient.logReporter
            )

            if (isRetry) {
                continue
            }

            if (retryPolicy.enabled) {
                if (!response.isSuccessful) {
                    val retryCount = retryPolicy.retryCount
                    // 1001 is the status code of a network error response
                    val failureMessage = when {
                        // Checked first, so reaching the retry limit wins over the network or
                        // server-error reason; any other code gives an empty reason.
                        retryPolicy.isMaxRetriesReached() ->
                            "Reached maximum retries (${retryPolicy.maxRetries})."
                        response.code == 1001 -> "Network error."
                        response.code in RetryHelper.serverErrorCodes -> "Server error: ${response.code}."
                        else -> ""
                    }

                    val retryMessage =
                        "Failed after $retryCount retries.\n$failureMessage"
                    httpClient.logReporter.warn(retryMessage)

                    // A network error response ends as an IOException rather than an HTTP status
                    // error.
                    if (response.code == 1001) {
                        throw IOException(retryMessage)
                    } else {
                        throw HttpStatusException(
                            code = response.code,
                            error = ResponseJsonParser.parseResponse(response)
                        )
                    }
                }
                if (retryPolicy.retryCount > 0) {
                    httpClient.logInfo(
                        "Request succeeded after ${retryPolicy.retryCount} retries. Status code: ${response.code}"
                    )
                }
            } else {
                // Without retries, any status outside 200 to 299 fails at once, carrying the
                // parsed error body.
                if (!response.isSuccessful) {
                    throw HttpStatusException(
                        code = response.code,
                        error = ResponseJsonParser.parseResponse(response)
                    )
                }
            }

            val responseData = try {
                val body = response.body
                val headersMap = response.headers.toMultimap()
                // A missing body is treated as an empty JSON object, so it still goes through the
                // object deserializer.
                val bodyString = body?.string() ?: "{}"

                when (val json = parseJson(bodyString)) {
                    is JSONObjectData -> {
                        body?.close()
                        // The check throws IllegalStateException when the field's type does not
                        // fit the parsed JSON shape, and the catch below wraps it.
                        val deserializerField = RemoteResource::class.java.getDeclaredField("b")
                        check(deserializerField.type == JSONObjectDeserializer::class.java) {
                            "Deserializer is not of the type JSONObjectDeserializer"
                        }
                        val deserializer =
                            deserializerField.get(null) as JSONObjectDeserializer<RemoteResource>
                        ResultWrapper(deserializer.deserialize(json.json), headersMap)
                    }
                    is JSONArrayData -> {
                        body?.close()
                        val deserializerField = RemoteResource::class.java.getDeclaredField("b")
                        check(deserializerField.type == JSONArrayDeserializer::class.java) {
                            "Deserializer is not of the type JSONArrayDeserializer"
                        }
                        val deserializer =
                            deserializerField.get(null) as JSONArrayDeserializer<RemoteResource>
                        ResultWrapper(deserializer.deserialize(json.json), headersMap)
                    }
                }
            } catch (e: Exception) {
                // Every exception from reading, parsing or deserializing the body, including the
                // reflection checks, reaches the caller as WrappedException.
                throw WrappedException(e)
            }

            // Only the deserialized value is returned; the response headers collected beside it
            // are dropped.
            return responseData.value
        }
    }
}
