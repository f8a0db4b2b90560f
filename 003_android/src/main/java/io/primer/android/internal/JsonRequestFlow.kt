/*
 * Sends one JSON POST request through the shared OkHttp client and emits the deserialized reply to
 * a flow collector. The URL is validated first. The payload is then serialized with a serializer
 * read reflectively from RequestModel, and the request is sent in a loop that repeats while
 * RetryUtils.shouldRetry says so. When retrying is allowed, a failed response is logged with a
 * retry summary before it is thrown; otherwise any unsuccessful status is thrown as HttpException.
 * A successful body is parsed and deserialized with a reflectively read ResponseModel
 * deserializer, then paired with the response headers and emitted.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Holds only the inputs of a request, so each call to collect rebuilds the body and sends the
 * request again.
 */
internal class JsonRequestFlow internal constructor(
    private val url: String,
    private val clientHolder: PrimerHttpClient,
    private val headers: Map<String, String>,
    private val payload: RequestPayload
) {

    suspend fun collect(collector: FlowCollector<ApiResponse>) {
        // The parsed HttpUrl is discarded; this lookup only rejects a malformed URL with
        // InvalidUrlException before any serialization or network work happens.
        url.toHttpUrlOrNull() ?: throw InvalidUrlException(url)

        val builder = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())

        val okHttpBody = try {
            // The serializer is held in a static field of the request model and is read reflectively
            val serializerField = RequestModel::class.java.getDeclaredField("c")
            // Only the two serializer types pass; another field type, a missing field or a failing
            // cast throws, and the catch below turns it into SerializationException.
            check(
                serializerField.type == JSONArraySerializer::class.java ||
                    serializerField.type == JSONObjectSerializer::class.java
            ) { "Serializer is not of the type JSONSerializer" }
            @Suppress("UNCHECKED_CAST")
            val serializer = serializerField.get(null) as JSONSerializer<RequestPayload>
            when (serializer) {
                is JSONArraySerializer -> {
                    serializer.toJson(payload as JSONObjectSerializable).toString()
                }
                is JSONObjectSerializer -> {
                    serializer.serialize(payload as ObjectSerializable).toString()
                }
            }.toRequestBody("application/json".toMediaType())
        } catch (exception: Exception) {
            throw SerializationException(exception)
        }

        val request = builder.post(okHttpBody).build()

        val retryPolicy = RetryPolicy(false)

        // Each pass sends the same built request; the loop is left only by emitting a result or by
        // throwing.
        while (true) {
            val response = try {
                val call = clientHolder.okHttpClient.newCall(request)
                // Suspends until CallContinuationCallback resumes the continuation; the callback
                // is also registered for cancellation, so cancelling the coroutine hands control
                // to it along with the call.
                suspendCancellableCoroutine<Response> { continuation ->
                    val callback = CallContinuationCallback(continuation, call)
                    call.enqueue(callback)
                    continuation.invokeOnCancellation(callback)
                }
            } catch (exception: IOException) {
                // When retrying is allowed, a transport failure becomes a synthetic error response
                // so shouldRetry below can decide whether to try again; otherwise the IOException
                // propagates unchanged.
                if (retryPolicy.canRetry) {
                    createNetworkErrorResponse(request)
                } else {
                    throw exception
                }
            }

            // A true result restarts the loop with a new call for the same request, skipping all
            // status handling below.
            if (RetryUtils.shouldRetry(
                    response,
                    retryPolicy,
                    clientHolder.clientConfig,
                    clientHolder.loggerConfig
                )
            ) {
                continue
            }
            if (retryPolicy.canRetry) {
                if (!response.isSuccessful) {
                    val retryErrorMessage = buildString {
                        append("Failed after ${retryPolicy.retryCount} retries.\n")
                        // Only the first matching reason is appended, so reaching the maximum
                        // hides the code-specific text; if none match, the message holds just the
                        // retry count line.
                        when {
                            retryPolicy.isMaxRetriesReached -> {
                                append("Reached maximum retries (${retryPolicy.maxRetries}).")
                            }
                            response.code == 1001 -> append("Network error.")
                            response.code in RetryUtils.retryableStatusRange() -> {
                                append("Server error: ${response.code}.")
                            }
                        }
                    }
                    clientHolder.logError(retryErrorMessage)

                    // Code 1001 is thrown as IOException carrying the summary, and every other
                    // failed code as HttpException with the error body, so callers see two
                    // different types.
                    throw when {
                        response.code == 1001 -> {
                            IOException(retryErrorMessage)
                        }
                        else -> HttpException(
                            response.code,
                            response.toErrorBody()
                        )
                    }
                } else if (retryPolicy.retryCount > 0) {
                    clientHolder.logInfo(
                        "Request succeeded after ${retryPolicy.retryCount} retries. " +
                            "Status code: ${response.code}"
                    )
                }
            } else {
                // With retrying not allowed, any status outside 200 to 299 fails at once.
                if (!response.isSuccessful) {
                    throw HttpException(
                        response.code,
                        response.toErrorBody()
                    )
                }
            }

            val restApiResponse = try {
                val body = response.body
                val headersMap = response.headers.toMultimap()
                // A missing body is treated as the text {} so that parsing still gets valid input.
                val jsonString = body?.string() ?: "{}"
                val jsonElement = parseJson(jsonString)
                // The branch follows what parseJson returns, and field d must match that shape;
                // for example, an array reply with an object deserializer fails the check.
                when (jsonElement) {
                    is JSONObjectData -> {
                        // string() has already read the whole body, so it is closed here before
                        // deserialization runs.
                        body?.close()
                        // The deserializer is held in a static field of the response model
                        val deserializerField = ResponseModel::class.java.getDeclaredField("d")
                        check(deserializerField.type == JSONObjectDeserializer::class.java) {
                            "Deserializer is not of the type JSONObjectDeserializer"
                        }
                        @Suppress("UNCHECKED_CAST")
                        val deserializer =
                            deserializerField.get(null) as JSONObjectDeserializer<ResponseModel>
                        val restApiDeserializedResponse = deserializer.deserialize(
                            jsonElement.json
                        )
                        ApiResponse(restApiDeserializedResponse, headersMap)
                    }
                    is JSONArrayData -> {
                        body?.close()
                        val deserializerField = ResponseModel::class.java.getDeclaredField("d")
                        check(deserializerField.type == JSONArrayDeserializer::class.java) {
                            "Deserializer is not of the type JSONArrayDeserializer"
                        }
                        @Suppress("UNCHECKED_CAST")
                        val deserializer =
                            deserializerField.get(null) as JSONArrayDeserializer<ResponseModel>
                        val restApiDeserializedResponse = deserializer.deserialize(
                            jsonElement.json
                        )
                        ApiResponse(restApiDeserializedResponse, headersMap)
                    }
                }
            } catch (exception: Exception) {
                // Any read, parse or deserialize failure surfaces as WrappedException, never
                // as the raw cause.
                throw WrappedException(exception)
            }

            // Emits once and leaves the loop; a failure inside emit propagates and does not cause
            // a retry.
            collector.emit(restApiResponse)
            break
        }
    }
}
