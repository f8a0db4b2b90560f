/*
 * Builds a JSON POST request from a payload, sends it through OkHttp inside a cold Flow, and emits
 * one parsed result. The payload serializer and the response deserializer are read by reflection
 * from static fields of RequestData and ResponseData. A loop sends the call again each time the
 * retry helper asks for it. The final response is then either turned into an exception or parsed
 * and emitted once.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class ExecuteRequestFlow(
    private val url: String,
    private val client: PrimerHttpClient,
    private val headers: Map<String, String>,
    private val payload: RequestPayload,
) {
    //region private suspendable await
    private suspend inline fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
        val cancellableCallCallback = CancellableCallCallback(continuation, this)
        this.enqueue(cancellableCallCallback)
        continuation.invokeOnCancellation(cancellableCallCallback)
    }
    //endregion

    fun execute() = flow {
        // The parse is only a validity check: its result is discarded, and the builder gets the
        // raw string. A malformed URL fails before any serialization or network work.
        url.toHttpUrlOrNull() ?: throw InvalidUrlException(url)

        val requestBuilder =
            Request.Builder()
                .url(url)
                .headers(headers.toHeaders())

        // Any failure in this block, including a missing field or a failed check, is rethrown as
        // SerializationException wrapping the cause.
        val requestBody =
            try {
                // The serializer is read from the request model's static field.
                val serializerField = RequestData::class.java.getDeclaredField("g")
                // The declared field type must equal one of the two serializer classes exactly, so
                // a field typed as a subclass or a supertype fails this check.
                check(
                    serializerField.type == JSONObjectSerializer::class.java ||
                        serializerField.type == JSONArraySerializer::class.java,
                ) { "Serializer is not of the type JSONSerializer" }
                @Suppress("UNCHECKED_CAST")
                val serializer = serializerField.get(null) as JSONSerializer<RequestPayload>
                val json =
                    when (serializer) {
                        is JSONObjectSerializer -> serializer.serialize(payload).toString()
                        is JSONArraySerializer -> serializer.serialize(payload).toString()
                    }
                json.toRequestBody("application/json".toMediaType())
            } catch (e: Exception) {
                throw SerializationException(e)
            }

        // The same built Request object is reused for every attempt in the loop below.
        val request = requestBuilder.post(requestBody).build()

        val retryPolicy = RetryPolicy(false)

        var response: Response

        // The loop ends only at the break after emit, or when an exception is thrown.
        while (true) {
            try {
                response = client.okHttpClient.newCall(request).await()
            } catch (e: IOException) {
                // When retries are disabled, the IOException propagates unchanged and no response
                // is checked.
                if (retryPolicy.isEnabled()) {
                    response = createNetworkErrorResponse(request)
                } else {
                    throw e
                }
            }

            val logReporter = client.logReporter
            val errorMapper = client.errorMapper
            // A true result restarts the loop with a new call for the same request.
            val retry = RetryHelper.handleRetry(response, retryPolicy, logReporter, errorMapper)

            if (retry) {
                continue
            } else {
                // With retries enabled, a final failure becomes an exception with a summary
                // message, and a success after one or more retries is logged.
                if (retryPolicy.isEnabled()) {
                    when {
                        !response.isSuccessful -> {
                            val retryCount = retryPolicy.retryCount()
                            val failedMessage =
                                StringBuilder("Failed after $retryCount retries.\n")

                            // 1001 is the status code of a network error response
                            with(failedMessage) {
                                // The branches are checked in order, so the max-retries message
                                // wins over the other two. A code that matches no branch leaves
                                // only the first line.
                                if (RetryHelper.isMaxRetriesReached(retryPolicy)) {
                                    append("Reached maximum retries (${retryPolicy.maxRetries()}).")
                                } else if (response.code == 1001) {
                                    append("Network error.")
                                } else if (response.code in RetryHelper.serverErrorRange()) {
                                    append("Server error: ${response.code}.")
                                }
                            }

                            client.logError(failedMessage.toString())
                            // The network-error code is reported as an IOException. Every other
                            // failing code becomes HttpStatusException, carrying the parsed
                            // response body.
                            throw if (response.code == 1001) {
                                IOException(failedMessage.toString())
                            } else {
                                HttpStatusException(response.code, parseResponse(response))
                            }
                        }
                        retryPolicy.retryCount() > 0 -> {
                            client.logInfo(
                                "Request succeeded after ${retryPolicy.retryCount()} retries. " +
                                    "Status code: ${response.code}",
                            )
                        }
                    }
                } else if (response.isSuccessful.not()) {
                    // With retries disabled, any status outside OkHttp's 200–299 success range
                    // fails here.
                    throw HttpStatusException(response.code, parseResponse(response))
                }

                val result =
                    try {
                        val body = response.body
                        val responseHeaders = response.headers.toMultimap()
                        // A null body is treated as an empty JSON object. string() reads the body
                        // to its end before the parser sees it.
                        val json = body?.string() ?: "{}"
                        // The parsed shape decides which deserializer class field "c" must have.
                        // For example, an array response with an object deserializer fails the
                        // check and becomes WrappedException.
                        when (val parsed = JsonDataParser.parse(json)) {
                            is JSONObjectData -> {
                                body?.close()
                                // The deserializer is read from the response model's static field.
                                val deserializerField = ResponseData::class.java.getDeclaredField("c")
                                check(deserializerField.type == JSONObjectDeserializer::class.java) {
                                    "Deserializer is not of the type JSONObjectDeserializer"
                                }
                                @Suppress("UNCHECKED_CAST")
                                val deserializer =
                                    deserializerField.get(null) as JSONObjectDeserializer<ResponseData>
                                ResultWrapper(deserializer.deserialize(parsed.json), responseHeaders)
                            }
                            is JSONArrayData -> {
                                body?.close()
                                val deserializerField = ResponseData::class.java.getDeclaredField("c")
                                check(deserializerField.type == JSONArrayDeserializer::class.java) {
                                    "Deserializer is not of the type JSONArrayDeserializer"
                                }
                                @Suppress("UNCHECKED_CAST")
                                val deserializer =
                                    deserializerField.get(null) as JSONArrayDeserializer<ResponseData>
                                ResultWrapper(deserializer.deserialize(parsed.json), responseHeaders)
                            }
                        }
                    } catch (e: Exception) {
                        // Failures while reading, parsing or deserializing are all wrapped here,
                        // including the type checks above.
                        throw WrappedException(e)
                    }

                // Exactly one value is emitted, and then the loop is left.
                emit(result)

                break
            }
        }
    }
}
