/*
 * Sends a JSON POST through OkHttp and emits the decoded response body, with its headers, into a
 * flow. The URL is checked first. The payload is then serialized through a serializer read
 * reflectively from PostRequestData, and the call runs as a cancellable suspension. A retry check
 * on each response can restart the loop. Unsuccessful responses raise IOException or
 * HttpStatusException. Successful bodies are decoded through a deserializer read reflectively from
 * PostResponseData. Failures during serialization surface as SerializationException and failures
 * during decoding as WrappedException, which ExceptionErrorMapper maps to SerializationError and
 * DeserializationError.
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

internal class NetworkRequestCollector(
    private val url: String,
    private val client: PrimerHttpClient,
    private val headers: MutableMap<String, String>,
    private val requestBody: RequestPayload
) {

    /**
     * Being an extension on FlowCollector, collect must run inside a flow builder. The unchecked
     * casts assume the reflected serializer and deserializer match the payload and response types.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun FlowCollector<ResultWrapper<PostResponseData>>.collect() {
        // A URL that cannot be parsed fails at once with InvalidUrlException, before any
        // serialization or network work.
        if (url.toHttpUrlOrNull() == null) throw InvalidUrlException(url)

        val request = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())

        val requestBody = try {
            // The serializer is read reflectively from the request type's static field.
            val serializerField = PostRequestData::class.java.getDeclaredField("b")
            // Only the two serializer kinds handled by the when below pass this check. Any other
            // type fails here and the catch turns the failure into SerializationException.
            check(
                serializerField.type == JSONObjectSerializer::class.java ||
                    serializerField.type == JSONArraySerializer::class.java
            ) { "Serializer is not of the type JSONSerializer" }
            // get(null) reads a static field. On a non-static field it throws, and that too ends
            // as SerializationException.
            val json = when (val serializer = serializerField.get(null) as JSONSerializer<*>) {
                is JSONObjectSerializer<*> ->
                    (serializer as JSONObjectSerializer<JSONObjectSerializable>)
                        .serialize(this@NetworkRequestCollector.requestBody as JSONObjectSerializable)

                is JSONArraySerializer<*> ->
                    (serializer as JSONArraySerializer<JSONArraySerializable>)
                        .serialize(this@NetworkRequestCollector.requestBody as JSONArraySerializable)
            }.toString()
            json.toRequestBody("application/json".toMediaType())
        } catch (e: Exception) {
            // Every failure while building the body, including reflection and cast errors, is
            // wrapped here.
            throw SerializationException(e)
        }

        // The same built Request is resent on every pass of the loop.
        val call = request.post(requestBody)
            .build()

        // The policy is created once, before the loop, so any retry state it holds lasts across
        // passes.
        val retryPolicy = RetryPolicy(false)
        do {
            var response: Response
            try {
                // A new Call is made on each pass because an OkHttp Call can run only once.
                val httpCall = client.okHttpClient.newCall(call)
                response = suspendCancellableCoroutine<Response> { continuation ->
                    val callback = CancellableCallback(continuation, httpCall)
                    httpCall.enqueue(callback)
                    // Registering the callback for cancellation lets a cancelled coroutine reach
                    // the call that is in flight.
                    continuation.invokeOnCancellation(callback)
                }
            } catch (e: IOException) {
                // An IOException is rethrown unless retries are enabled. In that case the request
                // is sent again through executeRequest.
                if (retryPolicy.enabled) {
                    response = call.executeRequest()
                } else {
                    throw e
                }
            }

            // Check if we should retry or not
            if (
                response.shouldRetryRequest(
                    retryPolicy,
                    client.logReporter,
                    client.errorReporter
                )
            ) {
                // In a do-while(true), continue goes to the condition, which is always true, so a
                // new attempt begins.
                continue
            }

            // With retries enabled, a failure is logged with a retry summary before it is thrown.
            // Without retries, it is thrown directly in the else branch.
            if (retryPolicy.enabled) {
                if (!response.isSuccessful) {
                    // Status code 1001 marks a network failure.
                    val errorMessage = retryPolicy.let { policy ->
                        "Failed after ${policy.retryCount} retries.\n${
                        if (policy.isMaxRetriesReached()) {
                            "Reached maximum retries (${policy.maxRetries})."
                        } else if (response.code == 1001) {
                            "Network error."
                        } else {
                            defaultRetryCodesRange.takeIf { range -> response.code in range }
                                ?.let { "Server error: ${response.code}." }.orEmpty()
                        }
                    }"
                    }

                    client.logError(errorMessage)

                    // Code 1001 becomes IOException, which the mapper treats as ConnectivityError.
                    // Other codes keep the parsed error body inside HttpStatusException.
                    val exception = if (response.code == 1001) {
                        IOException(errorMessage)
                    } else {
                        val responseBody = response.parseResponse()
                        HttpStatusException(response.code, responseBody)
                    }

                    throw exception
                } else if (retryPolicy.retryCount > 0) {
                    // Logged only when at least one retry took place before the success.
                    client.logInfo(
                        "Request succeeded after ${retryPolicy.retryCount} retries. Status code: ${response.code}"
                    )
                }
            } else {
                if (!response.isSuccessful) {
                    val responseBody = response.parseResponse()
                    throw HttpStatusException(response.code, responseBody)
                }
            }

            val result = try {
                val body = response.body
                val headers = response.headers.toMultimap()
                // A null body falls back to "{}", an empty JSON object.
                val json = (body?.string() ?: "{}").parseJson()

                when (json) {
                    is JSONObjectData -> {
                        // string() has already read the whole body, so closing it here only frees
                        // its resources.
                        body?.close()
                        // The deserializer's type must match the shape of the JSON received. An
                        // array response meeting an object deserializer fails the check.
                        val deserializerField = PostResponseData::class.java.getDeclaredField("k")
                        check(deserializerField.type == JSONObjectDeserializer::class.java) {
                            "Deserializer is not of the type JSONObjectDeserializer"
                        }
                        val deserializer =
                            deserializerField.get(null) as JSONObjectDeserializer<PostResponseData>
                        ResultWrapper(deserializer.deserialize(json.json), headers)
                    }

                    is JSONArrayData -> {
                        body?.close()
                        val deserializerField = PostResponseData::class.java.getDeclaredField("k")
                        check(deserializerField.type == JSONArrayDeserializer::class.java) {
                            "Deserializer is not of the type JSONArrayDeserializer"
                        }
                        val deserializer =
                            deserializerField.get(null) as JSONArrayDeserializer<PostResponseData>
                        ResultWrapper(deserializer.deserialize(json.json), headers)
                    }
                }
            } catch (e: Exception) {
                // Any failure while reading, parsing or decoding, including the type checks above,
                // is wrapped here.
                throw WrappedException(e)
            }

            emit(result)
            // Returning straight after emit ends the loop, so each collection emits at most one
            // value.
            return
        } while (true)
    }
}
