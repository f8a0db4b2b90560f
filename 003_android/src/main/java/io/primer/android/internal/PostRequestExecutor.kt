/*
 * Sends a JSON POST for a BaseRemoteUrlRequest and turns the reply into a CompletePaymentResult.
 * executePost checks the URL and serializes the request data once, using a serializer found by
 * reflection in a static field of PostRequestData. It then runs a send-and-check loop: it awaits
 * the call, lets RetryHelper decide on another pass, and converts failures into IOException or
 * HttpStatusException. parse reads the reply body, deserializes it through a static field of
 * CompletePaymentResult, and keeps the response headers beside the value.
 */
package io.primer.android.internal

import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

internal class PostRequestExecutor(private val primerHttpClient: PrimerHttpClient) {
    /**
     * Returns the parsed result of the first response that is neither retried nor rejected; bad
     * URLs, serialization problems, network failures and error statuses end in exceptions.
     */
    suspend fun executePost(request: BaseRemoteUrlRequest): CompletePaymentResult {
        val url = request.url
        // data is nullable; a null value, or one that is not a PostRequestData, fails the cast
        // below and surfaces as SerializationException.
        val body: RequestPayload? = request.data
        // No entries are ever added, so the request carries no headers of its own.
        val headers = HashMap<String, String>()
        // This check runs before serialization, so a bad URL fails even when the body is valid.
        if (url.toHttpUrlOrNull() == null) {
            throw InvalidUrlException(url)
        }

        // The body is built once, outside the loop, so every retry reuses the same serialized
        // JSON.
        val postRequest = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .post(
                try {
                    // The serializer is kept in a static field of the request data type
                    val serializerField = PostRequestData::class.java.getDeclaredField("c")
                    // Only the two exact serializer classes pass; a failure here throws
                    // IllegalStateException, which the catch below wraps like any other
                    // serialization error.
                    check(
                        serializerField.type == JSONObjectSerializer::class.java ||
                            serializerField.type == JSONArraySerializer::class.java
                    ) {
                        "Serializer is not of the type JSONSerializer"
                    }
                    @Suppress("UNCHECKED_CAST")
                    val serializer = serializerField.get(null) as JSONSerializer<PostRequestData>
                    // An object serializer produces JSON through toJson and an array serializer
                    // through serialize; either result becomes the body text via toString.
                    val json = when (serializer) {
                        is JSONObjectSerializer -> serializer.toJson(body as PostRequestData).toString()

                        is JSONArraySerializer -> serializer.serialize(body as PostRequestData).toString()
                    }
                    json.toRequestBody("application/json".toMediaType())
                } catch (exception: Exception) {
                    // Cast, reflection and serializer errors all become SerializationException
                    // before any network call is made.
                    throw SerializationException(exception)
                }
            )
            .build()

        // Shared by all passes, so the state it keeps carries over between attempts.
        val retryPolicy = RetryPolicy(false)

        // Only return or throw ends the loop; continue resends postRequest.
        do {
            val response = try {
                val call = primerHttpClient.okHttpClient.newCall(postRequest)
                // The coroutine waits until the callback resumes it; the same callback is also the
                // cancellation handler, so cancelling the coroutine reaches it and the call it
                // holds.
                suspendCancellableCoroutine<Response> { continuation ->
                    val callback = CallContinuationCallback(continuation, call)
                    call.enqueue(callback)
                    continuation.invokeOnCancellation(callback)
                }
            } catch (e: IOException) {
                // When canRetry() is false, the original IOException is rethrown unchanged.
                if (!retryPolicy.canRetry()) {
                    throw e
                }
                // With retries enabled the failure becomes a network error response
                createNetworkErrorResponse(postRequest)
            }

            // The retry decision comes before the status is inspected; a true result skips the
            // rest of the pass.
            val shouldRetry = RetryHelper.shouldRetry(
                response, retryPolicy, primerHttpClient.logReporter
            )
            if (shouldRetry) {
                continue
            }

            // With canRetry() true, failures are logged with a retry summary before being thrown;
            // otherwise they are thrown directly.
            if (retryPolicy.canRetry()) {
                if (!response.isSuccessful) {
                    val retries = retryPolicy.retryCount
                    val reason = when {
                        // The max-retries reason wins over the code checks because it is tested
                        // first.
                        retryPolicy.isMaxRetriesReached() -> {
                            "Reached maximum retries (${retryPolicy.maxRetries})."
                        }

                        response.code == 1001 -> {
                            "Network error."
                        }

                        response.code in RetryHelper.serverErrorCodes -> {
                            "Server error: ${response.code}."
                        }

                        else -> ""
                    }
                    // Example: retryCount 3, maximum not reached, and code 502 listed in
                    // serverErrorCodes give "Failed after 3 retries.\nServer error: 502."
                    val errorMessage = "Failed after $retries retries.\n$reason"
                    primerHttpClient.logError(errorMessage)

                    // Only code 1001 becomes IOException, so callers see it like the network
                    // failures rethrown above.
                    if (response.code == 1001) {
                        throw IOException(errorMessage)
                    } else {
                        throw HttpStatusException(
                            response.code, ResponseJsonParser.parseResponse(response)
                        )
                    }
                } else if (retryPolicy.retryCount > 0) {
                    // A success after at least one retry is logged at info level; a success on the
                    // first try logs nothing.
                    primerHttpClient.logInfo("Request succeeded after ${retryPolicy.retryCount} retries. Status code: ${response.code}")
                }
            } else if (!response.isSuccessful) {
                // A status outside 200–299 is thrown with the error body parsed by
                // ResponseJsonParser.
                throw HttpStatusException(
                    response.code, ResponseJsonParser.parseResponse(response)
                )
            }

            // Errors from parse reach the caller as WrappedException, distinct from the
            // SerializationException raised on the request side.
            @Suppress("TooGenericExceptionCaught")
            val result = try {
                parse(response)
            } catch (e: Exception) {
                throw WrappedException(e)
            }
            return result.value
        } while (true)
    }

    /**
     * The JSON shape of the reply decides whether field a must hold an object or an array
     * deserializer.
     */
    @Suppress("MaxLineLength")
    private fun parse(response: Response): ResultWrapper<CompletePaymentResult> {
        val responseBody: ResponseBody? = response.body
        val headers = response.headers.toMultimap()
        // A null body falls back to the text {}.
        val rawBody = responseBody?.string() ?: "{}"
        val parsedElement = parseJson(rawBody)
        // The when has no else branch, so it relies on these two being the only results parseJson
        // can give.
        val result = when (parsedElement) {
            is JSONObjectData -> {
                // Closed once string() has consumed it.
                responseBody?.close()
                // The deserializer is kept in a static field of the result type
                val deserializerField = CompletePaymentResult::class.java.getDeclaredField("a")
                // The class must match exactly; get(null) then reads the static field.
                check(deserializerField.type == JSONObjectDeserializer::class.java) {
                    "Deserializer is not of the type JSONObjectDeserializer"
                }
                @Suppress("UNCHECKED_CAST")
                val deserializer = deserializerField.get(null) as JSONObjectDeserializer<CompletePaymentResult>
                ResultWrapper(
                    deserializer.deserialize(parsedElement.json),
                    headers
                )
            }
            is JSONArrayData -> {
                responseBody?.close()
                val deserializerField = CompletePaymentResult::class.java.getDeclaredField("a")
                check(deserializerField.type == JSONArrayDeserializer::class.java) {
                    "Deserializer is not of the type JSONArrayDeserializer"
                }
                @Suppress("UNCHECKED_CAST")
                val deserializer = deserializerField.get(null) as JSONArrayDeserializer<CompletePaymentResult>
                ResultWrapper(
                    deserializer.deserialize(parsedElement.json),
                    headers
                )
            }
        }
        return result
    }
}
