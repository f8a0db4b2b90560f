/*
 * Sends one JSON POST request as a cold flow and emits a single ResultWrapper holding the
 * deserialized body and the response headers. collect first checks the URL, then serializes the
 * payload through a serializer found by reflection. It then sends with sendOnce in a loop that
 * RetryHelper.shouldRetry controls, and a shared RetryPolicy counts attempts and decides whether
 * failures are summarized and logged or thrown directly. The body is parsed as object or array
 * JSON and deserialized by a reflected deserializer; each collection repeats the whole request.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class RetryingRequestFlow(
    private val url: String,
    private val httpClient: PrimerHttpClient,
    private val headers: Map<String, String>,
    private val payload: RequestPayload,
) : Flow<ResultWrapper<Any?>> {

    override suspend fun collect(collector: FlowCollector<ResultWrapper<Any?>>) {
        // The URL is checked before the request is built, so a malformed one fails with
        // InvalidUrlException rather than the builder's own exception, and before any
        // serialization work.
        if (url.toHttpUrlOrNull() == null) {
            throw InvalidUrlException(url)
        }
        val okRequest =
            Request.Builder().url(url)
                .headers(headers.toHeaders())
                .post(
                    try {
                        // The serializer is read by reflection from the request type's static
                        // field. Only the object and array serializer types are accepted.
                        val field =
                            JsonRequestConverter::class.java
                                .getDeclaredField("serializer")
                        // Any other field type stops here. The thrown error, like a missing field
                        // or a failed cast, is caught below.
                        if (field.type != JSONObjectSerializer::class.java &&
                            field.type != JSONArraySerializer::class.java
                        ) {
                            error(
                                "Serializer is not of the type JSONSerializer",
                            )
                        }
                        val serializationFunc = field.get(null) as JSONSerializer<*>
                        when (serializationFunc) {
                            is JSONObjectSerializer<*> -> {
                                val jsonSerializer =
                                    serializationFunc as JSONObjectSerializer<ExtendedMarker>
                                // The payload must implement ExtendedMarker for the object
                                // serializer, or JSONArraySerializable for the array one. A failed
                                // cast ends in SerializationException.
                                jsonSerializer.serialize(
                                    payload as ExtendedMarker,
                                ).toString()
                            }

                            is JSONArraySerializer<*> -> {
                                val jsonSerializer =
                                    serializationFunc as JSONArraySerializer<JSONArraySerializable>
                                jsonSerializer.serialize(payload as JSONArraySerializable).toString()
                            }
                        }.toRequestBody("application/json".toMediaType())
                    } catch (exception: Exception) {
                        // Every serialization failure surfaces as SerializationException before
                        // any network call is made.
                        throw SerializationException(
                            exception,
                        )
                    },
                ).build()
        // One policy object goes to every sendOnce, to shouldRetry and to the checks after the
        // loop, so its retryCount builds up across attempts.
        val retryPolicy = RetryPolicy(false)
        var response: Response
        // The request is sent at least once and resent while shouldRetry returns true. response
        // ends up holding the last attempt's result.
        do {
            response = sendOnce(okRequest, retryPolicy)
        } while (
            RetryHelper.shouldRetry(
                response,
                retryPolicy,
                httpClient.logReporter,
            )
        )
        response.apply {
            // When retrying is allowed, a failed final response gets a summary logged before the
            // throw. For example, with retryCount 2, maxRetries not reached and code 503, if 503
            // is in serverErrorCodes the message reads Failed after 2 retries. followed by Server
            // error: 503.
            if (retryPolicy.canRetry()) {
                if (!isSuccessful) {
                    val finalReason =
                        "Failed after ${retryPolicy.retryCount} retries.\n" +
                            when {
                                // The checks run in order, so reaching the maximum wins over the
                                // code-specific reasons. An unmatched case leaves only the first
                                // line.
                                retryPolicy.isMaxRetriesReached() ->
                                    "Reached maximum retries (${retryPolicy.maxRetries})."

                                // 1001 is the status code used for network failures
                                code == 1001 ->
                                    "Network error."

                                code in RetryHelper.serverErrorCodes ->
                                    "Server error: $code."

                                else -> ""
                            }
                    httpClient.logError(finalReason)
                    // Network failures are rethrown as IOException; every other status becomes
                    // HttpStatusException with the parsed body.
                    if (code == 1001) {
                        throw IOException(finalReason)
                    } else {
                        throw HttpStatusException(
                            code,
                            ResponseJsonParser.parseResponse(this),
                        )
                    }
                }
                // A success after at least one retry is logged; a first-try success logs nothing.
                if (retryPolicy.retryCount > 0) {
                    httpClient.logInfo(
                        "Request succeeded after ${retryPolicy.retryCount} retries. " +
                            "Status code: $code",
                    )
                }
            } else if (!isSuccessful) {
                // Without retry permission, any non-success status throws at once with no summary
                // logging.
                throw HttpStatusException(
                    code,
                    ResponseJsonParser.parseResponse(this),
                )
            }
        }
        collector.emit(
            try {
                val body = response.body
                val headers = response.headers.toMultimap()
                // A null body becomes {}, so an empty response parses as an empty object.
                val output =
                    body?.string() ?: "{}"
                val json = parseJson(output)
                when (json) {
                    is JSONObjectData -> {
                        body?.close()
                        // The deserializer is read from the static field j of TokenizationResult
                        // for object and array JSON alike; only the type expected in the check
                        // differs.
                        val field =
                            TokenizationResult::
                                class.java.getDeclaredField("j")
                        // A mismatch between the JSON shape and the field's declared deserializer
                        // type fails here instead of at the cast.
                        if (field.type != JSONObjectDeserializer::class.java) {
                            error(
                                "Deserializer is not of the type JSONObjectDeserializer",
                            )
                        }
                        val deserializationFunc =
                            field.get(null) as JSONObjectDeserializer<*>
                        val jsonDeserializer =
                            deserializationFunc as JSONObjectDeserializer<*>
                        // The result pairs the deserialized value with the headers as a
                        // name-to-values map, since a header may repeat.
                        ResultWrapper(
                            jsonDeserializer.deserialize(
                                (json as JSONObjectData).json,
                            ),
                            headers,
                        )
                    }

                    is JSONArrayData -> {
                        body?.close()
                        val field =
                            TokenizationResult::
                                class.java.getDeclaredField("j")
                        if (field.type != JSONArrayDeserializer::class.java) {
                            error(
                                "Deserializer is not of the type JSONArrayDeserializer",
                            )
                        }
                        val deserializationFunc =
                            field.get(null) as JSONArrayDeserializer<*>
                        val jsonDeserializer = deserializationFunc as JSONArrayDeserializer<*>
                        ResultWrapper(
                            jsonDeserializer.deserialize(
                                (json as JSONArrayData).json,
                            ),
                            headers,
                        )
                    }
                }
            } catch (exception: Exception) {
                // Any parse or deserialization failure reaches the caller as WrappedException.
                throw WrappedException(exception)
            },
        )
    }

    /**
     * When retrying is allowed, an IOException becomes a network-error response, so the loop can
     * judge it like any other status. Otherwise it escapes collect unwrapped.
     */
    private suspend fun sendOnce(request: Request, retryPolicy: RetryPolicy): Response {
        return try {
            request.sendAsync()
        } catch (exception: IOException) {
            if (retryPolicy.canRetry()) {
                createNetworkErrorResponse(request)
            } else {
                throw exception
            }
        }
    }

    private suspend fun Request.sendAsync(): Response {
        val call = httpClient.okHttpClient.newCall(this)
        // The same callback object goes to enqueue as the OkHttp callback and to
        // invokeOnCancellation as the handler, so it sees both the call's outcome and the
        // coroutine's cancellation.
        return suspendCancellableCoroutine { continuation ->
            val callback = CancellableCallCallback(continuation, call)
            call.enqueue(callback)
            continuation.invokeOnCancellation(callback)
        }
    }
}
