/*
 * Sends one JSON POST through the client's OkHttp client, retrying as RetryPolicy and RetryHelper
 * allow. It then emits a single ResultWrapper with the deserialized body and the response headers.
 * The URL is checked, the payload serialized and the request built once, before the loop, so every
 * retry resends the same request. Failures are thrown rather than emitted.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class RetryingRequestFlow(
    private val url: String,
    private val client: PrimerHttpClient,
    private val headers: Map<String, String>,
    private val payload: SerializableData
) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collector: FlowCollector<ResultWrapper<Any?>>) {
        // An unparsable URL fails here, before serialization or any network call.
        url.toHttpUrlOrNull() ?: throw InvalidUrlException(url)

        val requestBuilder: Request.Builder = Request.Builder().url(url)
            .headers(headers.toHeaders())

        val requestBody = try {
            // The serializer is looked up reflectively on the request model
            val serializerField = RequestData::class.java.getDeclaredField("a")
            // Checking before the cast turns a wrong field type into IllegalStateException, which
            // the catch wraps like any serialization failure.
            check(
                serializerField.type == JsonSerializer::class.java ||
                    serializerField.type == JsonArraySerializer::class.java
            ) { "Serializer is not of the type JSONSerializer" }
            // The field is static, read with a null receiver; the payload must be an object or
            // array to match, or the cast throws.
            val json = when (val serializer = serializerField.get(null) as BaseJsonSerializer<*>) {
                is JsonSerializer<*> ->
                    (serializer as JsonSerializer<SerializableObjectData>)
                        .toJson(payload as SerializableObjectData).toString()
                is JsonArraySerializer<*> ->
                    (serializer as JsonArraySerializer<SerializableArrayData>)
                        .toJson(payload as SerializableArrayData).toString()
            }
            json.toRequestBody("application/json".toMediaType())
        } catch (e: Exception) {
            throw SerializationException(e)
        }

        val request = requestBuilder
            .post(requestBody)
            .build()

        val retryPolicy = RetryPolicy(false)

        // Each pass sends the request once and repeats only when awaitRetry asks for another
        // attempt; otherwise it ends by emitting or throwing.
        while (true) {
            val response = try {
                client.okHttpClient.newCall(request).await()
            } catch (e: IOException) {
                // When the policy allows, an IOException falls back to HttpRequestExecutor for the
                // response; otherwise it propagates unchanged.
                if (retryPolicy.canRetry()) {
                    HttpRequestExecutor.execute(request)
                } else {
                    throw e
                }
            }

            // awaitRetry decides, from the response and both configs, whether to go round again; a
            // true result skips all error handling for this response.
            if (RetryHelper.awaitRetry(response, retryPolicy, client.getClientConfig(), client.getLoggerConfig())) {
                continue
            }

            if (retryPolicy.canRetry()) {
                if (!response.isSuccessful) {
                    // The first matching case wins, so a 1001 after the last retry still reports
                    // the maximum-retries message, not the network one.
                    val additionalInfo: String = when {
                        RetryHelper.isExhausted(retryPolicy) -> "Reached maximum retries (${retryPolicy.maxRetries()})."
                        response.code == 1001 -> "Network error."
                        response.code in RetryHelper.serverErrorRange() -> "Server error: ${response.code}."
                        else -> ""
                    }

                    val errorMessage =
                        "Failed after ${retryPolicy.retryCount()} retries.\n$additionalInfo"
                    client.logError(errorMessage)

                    // Code 1001 becomes an IOException carrying the logged message; any other
                    // failing status becomes HttpStatusException with the parsed body.
                    throw when (response.code) {
                        1001 -> IOException(errorMessage)
                        else -> HttpStatusException(
                            response.code,
                            ResponseJsonParser.parseResponse(response)
                        )
                    }
                } else {
                    if (retryPolicy.retryCount() > 0) {
                        client.logWarning("Request succeeded after ${retryPolicy.retryCount()} retries. Status code: ${response.code}")
                    }
                }
            } else if (!response.isSuccessful) {
                throw HttpStatusException(
                    response.code,
                    ResponseJsonParser.parseResponse(response)
                )
            }

            val responseData: ResultWrapper<Any?> = try {
                val body = response.body

                val headers = response.headers.toMultimap()

                val parsedData = parseJson(body?.string() ?: "{}")

                when (parsedData) {
                    is JsonObjectData -> {
                        body?.close()
                        // The static field j must be a JsonDeserializer for object responses, or a
                        // JsonArrayDeserializer for array responses.
                        val deserializerField = ResponseData::class.java.getDeclaredField("j")
                        check(deserializerField.type == JsonDeserializer::class.java) {
                            "Deserializer is not of the type JSONObjectDeserializer"
                        }
                        val deserializer = deserializerField.get(null) as JsonDeserializer<ResponseData>
                        ResultWrapper(deserializer.deserialize(parsedData.json), headers)
                    }
                    is JsonArrayData -> {
                        body?.close()
                        val deserializerField = ResponseData::class.java.getDeclaredField("j")
                        check(deserializerField.type == JsonArrayDeserializer::class.java) {
                            "Deserializer is not of the type JSONArrayDeserializer"
                        }
                        val deserializer = deserializerField.get(null) as JsonArrayDeserializer<ResponseData>
                        ResultWrapper(deserializer.deserialize(parsedData.json), headers)
                    }
                }
            } catch (e: Exception) {
                // Any parsing or deserialization failure, including the type checks above, is
                // rethrown as WrappedException.
                throw WrappedException(e)
            }

            collector.emit(responseData)

            break
        }
    }

    private suspend fun Call.await(): Response {
        // Suspends until the callback resumes the continuation; the same callback is registered
        // for cancellation, so cancelling the coroutine reaches it.
        return suspendCancellableCoroutine { continuation ->
            val callback = CallContinuationCallback(continuation, this)
            enqueue(callback)
            continuation.invokeOnCancellation(callback)
        }
    }

}
