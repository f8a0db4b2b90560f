/*
 * Builds a cold flow that does nothing until collected. It validates the URL, serializes the
 * payload to JSON with a serializer read reflectively, and posts it with OkHttp while suspending
 * on the call. It repeats the request while RetryHelper asks for a retry, then either throws or
 * deserializes the body. The result is emitted once as a ResultWrapper with the response headers.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

@Suppress("UNCHECKED_CAST")
internal fun postJsonRetryFlow(
    url: String,
    primerHttpClient: PrimerHttpClient,
    headers: Map<String, String>,
    payload: RequestPayload
): Flow<ResultWrapper<*>> = flow {
    // This only validates the URL: an unparsable string throws InvalidUrlException before any
    // request is built, and the builder still receives the original string.
    url.toHttpUrlOrNull() ?: throw InvalidUrlException(url)
    val requestBuilder = Request.Builder().url(url).headers(headers.toHeaders())
    val body = try {
        // The serializer is read reflectively from the request type's static field
        val serializerField = JsonRequestConverter::class.java.getDeclaredField("serializer")
        check(
            serializerField.type == JSONObjectSerializer::class.java ||
                serializerField.type == JSONArraySerializer::class.java
        ) { "Serializer is not of the type JSONSerializer" }
        // get(null) reads a static field, so the check above must pass first.
        val serializer = serializerField.get(null) as JSONSerializer<Any>
        // The object serializer needs the payload to be an ExtendedMarker and the array serializer
        // needs a JSONArraySerializable; a wrong cast, like any reflection failure here, becomes a
        // SerializationException.
        val jsonBody = when (serializer) {
            is JSONObjectSerializer -> serializer.toJson(payload as ExtendedMarker).toString()
            is JSONArraySerializer -> serializer.serialize(payload as JSONArraySerializable).toString()
        }
        jsonBody.toRequestBody("application/json".toMediaType())
    } catch (e: Exception) {
        throw SerializationException(e)
    }
    val request = requestBuilder.post(body).build()
    // The policy is created once, outside the loop, so its state, including retryCount, carries
    // across attempts.
    val retryPolicy = RetryPolicy(false)

    while (true) {
        val response = try {
            val call = primerHttpClient.okHttpClient.newCall(request)
            // The call is enqueued before the cancellation handler is registered, so cancelling
            // the collecting coroutine cancels the in-flight OkHttp call.
            suspendCancellableCoroutine<Response> { continuation ->
                val callback = CallContinuationCallback(continuation, call)
                call.enqueue(callback)
                continuation.invokeOnCancellation(callback)
            }
        } catch (e: IOException) {
            // While retries are allowed, a transport IOException becomes a synthetic response from
            // createNetworkErrorResponse, which RetryHelper then judges like any other; otherwise
            // the exception propagates.
            if (retryPolicy.canRetry()) {
                createNetworkErrorResponse(request)
            } else {
                throw e
            }
        }

        val logReporter = primerHttpClient.logReporter
        val shouldRetry = RetryHelper.shouldRetry(response, retryPolicy, logReporter)
        if (shouldRetry) {
            // Retries resend the identical request object built above.
            continue
        }

        if (retryPolicy.canRetry()) {
            if (!response.isSuccessful) {
                val retryCount = retryPolicy.retryCount

                val errorInfo =
                    when {
                        // Branch order matters: once retries are exhausted, the max-retries
                        // message wins even for a server-error code.
                        retryPolicy.isMaxRetriesReached() -> {
                            "Reached maximum retries (${retryPolicy.maxRetries})."
                        }

                        response.code == 1001 -> {
                            "Network error."
                        }

                        response.code in RetryHelper.serverErrorCodes -> {
                            "Server error: ${response.code}."
                        }

                        else -> {
                            ""
                        }
                    }

                val errorMessage =
                    "Failed after $retryCount retries.\n$errorInfo"
                primerHttpClient.logError(errorMessage)

                val exception =
                    if (response.code == 1001) {
                        IOException(errorMessage)
                    } else {
                        HttpStatusException(
                            response.code,
                            ResponseJsonParser.parseResponse(response)
                        )
                    }
                throw exception
            } else if (retryPolicy.retryCount > 0) {
                primerHttpClient.logInfo(
                    "Request succeeded after ${retryPolicy.retryCount} " +
                        "retries. Status code: ${response.code}"
                )
            }
        } else {
            // Without retries, any code outside OkHttp's 200..299 success range throws straight
            // away, with no logging.
            if (!response.isSuccessful) {
                throw HttpStatusException(
                    response.code,
                    ResponseJsonParser.parseResponse(response)
                )
            }
        }

        // Any exception while reading or deserializing, including a failed deserializer check, is
        // rethrown as WrappedException.
        val result = try {
            val body = response.body
            val headers = response.headers.toMultimap()
            // A missing body is parsed as "{}", an empty JSON object.
            val responseBodyString = body?.string() ?: "{}"
            val rsa = parseJson(responseBodyString)
            when (rsa) {
                is JSONObjectData -> {
                    body?.close() // Free up the connection
                    // Both branches read the same static field, so only the response shape
                    // matching its declared type passes the check; the other shape ends in
                    // WrappedException.
                    val deserializerField = TokenizationResult::class.java.getDeclaredField("j")
                    check(deserializerField.type == JSONObjectDeserializer::class.java) {
                        "Deserializer is not of the type JSONObjectDeserializer"
                    }
                    val deserializer = deserializerField.get(null) as JSONObjectDeserializer<TokenizationResult>
                    ResultWrapper(
                        deserializer.deserialize(rsa.json),
                        headers
                    )
                }

                is JSONArrayData -> {
                    body?.close() // Free up the connection
                    val deserializerField = TokenizationResult::class.java.getDeclaredField("j")
                    check(deserializerField.type == JSONArrayDeserializer::class.java) {
                        "Deserializer is not of the type JSONArrayDeserializer"
                    }
                    val deserializer = deserializerField.get(null) as JSONArrayDeserializer<TokenizationResult>
                    ResultWrapper(
                        deserializer.deserialize(rsa.json),
                        headers
                    )
                }
            }
        } catch (e: Exception) {
            // Handle exceptions during response processing
            throw WrappedException(e)
        }
        // Exactly one value is emitted, and the return leaves the retry loop and completes the
        // flow.
        emit(result)
        return@flow
    }

}
