/*
 * Posts a customer-token request to the configured base URL and returns the decoded response data.
 * The body is built by a serializer read reflectively from a static field of the request type. The
 * call runs on the shared OkHttp client inside a cancellable coroutine, and a do-while loop
 * resends it while handleResponse asks for another attempt. After the loop, a failed final
 * response becomes an IOException or HttpStatusException, and a success is decoded by a
 * deserializer read the same way from the response type.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class CustomerTokenClient(
    private val primerHttpClient: PrimerHttpClient
) {

    suspend fun createCustomerToken(
        baseRemoteRequest: BaseRemoteRequest<CreateCustomerTokenDataRequest>
    ): CreateCustomerTokenDataResponse {

        // The fixed path is appended as-is, so the result depends on how baseUrl ends.
        val url = baseRemoteRequest.configuration.baseUrl + "/klarna/customer-tokens"

        val headers = mutableMapOf<String, String>()

        // Checked before Request.Builder.url sees the string, so a malformed URL surfaces as
        // InvalidUrlException.
        if (url.toHttpUrlOrNull() == null) {
            throw InvalidUrlException(url)
        }
        val httpRequestBuilder = Request.Builder().url(url).headers(headers.toHeaders())

        val body = try {
            // The serializer is read from the request type's static field by name
            val serializerField = CreateCustomerTokenDataRequest::class.java.getDeclaredField("g")
            // A failed check throws IllegalStateException, which the catch below wraps like any
            // other serialization failure.
            check(
                serializerField.type == JSONObjectSerializer::class.java ||
                    serializerField.type == JSONArraySerializer::class.java
            ) {
                "Serializer is not of the type JSONSerializer"
            }
            @Suppress("UNCHECKED_CAST")
            val serializer =
                serializerField.get(null) as JSONSerializer<CreateCustomerTokenDataRequest>
            val json = when (serializer) {
                is JSONObjectSerializer -> serializer.serialize(baseRemoteRequest.data).toString()
                is JSONArraySerializer -> serializer.serialize(baseRemoteRequest.data).toString()
            }
            json.toRequestBody("application/json".toMediaType())
        } catch (e: Exception) {
            // Field lookup, cast and serialize failures all end here, with the original exception
            // kept as the cause.
            throw JsonSerializationException(e)
        }
        val request = httpRequestBuilder.post(body).build()
        val policy = RetryPolicy(false)

        var response: Response
        // handleResponse returns true when the request should be sent again
        do {
            response = try {
                val call = primerHttpClient.okHttpClient.newCall(request)
                // Suspends until the callback resumes the continuation; registering the same
                // callback for cancellation lets it react if the coroutine is cancelled mid-call.
                suspendCancellableCoroutine { continuation ->
                    val callback = ContinuationCallback2(continuation, call)
                    call.enqueue(callback)
                    continuation.invokeOnCancellation(callback)
                }
            } catch (ex: IOException) {
                // With retries enabled, an IOException becomes a synthetic response that
                // handleResponse can judge; otherwise it leaves the loop and the method.
                if (policy.canRetry()) {
                    createNetworkErrorResponse(request)
                } else {
                    throw ex
                }
            }
        } while (
            handleResponse(
                response,
                policy,
                primerHttpClient.logReporter,
                primerHttpClient.errorMapper
            )
        )

        if (policy.canRetry()) {
            if (!response.isSuccessful) {
                val numberOfRetries = policy.retryCount()
                // Branch order matters: reaching max retries wins over the status code, so a 1001
                // response after the last retry reports the retry limit, not "Network error.".
                val reason = when {
                    hasReachedMaxRetries(policy) -> "Reached maximum retries (${policy.maxRetries()})."
                    // 1001 lies outside the HTTP status range and is handled as a network failure
                    // here and below.
                    response.code == 1001 -> "Network error."
                    response.code in serverErrorRange() -> "Server error: ${response.code}."
                    else -> ""
                }
                // If no reason matched, trimIndent leaves the second line blank.
                val message = """
                    Failed after $numberOfRetries retries.
                    $reason
                """.trimIndent()
                primerHttpClient.logError(message)
                // Only 1001 maps to IOException; every other failing code carries the parsed body
                // in HttpStatusException.
                val exception: Exception = when (response.code) {
                    1001 -> IOException(message)
                    else -> HttpStatusException(
                        statusCode = response.code,
                        rawResponse = response.parseResponse(),
                    )
                }
                throw exception
            }
            // Logs only when success came after at least one resend.
            if (policy.retryCount() > 0) {
                primerHttpClient.logInfo(
                    "Request succeeded after ${policy.retryCount()} retries. Status code: ${response.code}"
                )
            }
        } else if (!response.isSuccessful) {
            // Without retries, a failing status is thrown at once, with no error log.
            throw HttpStatusException(
                statusCode = response.code,
                rawResponse = response.parseResponse(),
            )
        }

        val responseData = try {
            val responseBody = response.body
            val responseHeaders = response.headers.toMultimap()
            // A missing body is parsed as an empty object.
            val bodyString = responseBody?.string() ?: "{}"
            // The deserializer is read from the response type's static field by name
            when (val jsonData = parseJson(bodyString)) {
                is JSONObjectData -> {
                    responseBody?.close()
                    val deserializerField =
                        CreateCustomerTokenDataResponse::class.java.getDeclaredField("d")
                    // The deserializer field must match the shape of the parsed JSON; an object
                    // body with an array deserializer fails here.
                    check(deserializerField.type == JSONObjectDeserializer::class.java) {
                        "Deserializer is not of the type JSONObjectDeserializer"
                    }
                    @Suppress("UNCHECKED_CAST")
                    val deserializer =
                        deserializerField.get(null) as JSONObjectDeserializer<CreateCustomerTokenDataResponse>
                    PrimerResponse(deserializer.deserialize(jsonData.json), responseHeaders)
                }
                is JSONArrayData -> {
                    responseBody?.close()
                    val deserializerField =
                        CreateCustomerTokenDataResponse::class.java.getDeclaredField("d")
                    check(deserializerField.type == JSONArrayDeserializer::class.java) {
                        "Deserializer is not of the type JSONArrayDeserializer"
                    }
                    @Suppress("UNCHECKED_CAST")
                    val deserializer =
                        deserializerField.get(null) as JSONArrayDeserializer<CreateCustomerTokenDataResponse>
                    PrimerResponse(deserializer.deserialize(jsonData.json), responseHeaders)
                }
            }
        } catch (e: Exception) {
            // Parse, reflection, check and deserialize failures are all wrapped here.
            throw JsonDeserializationException(e)
        }
        // Response headers are collected into PrimerResponse but only its data is returned.
        return responseData.data
    }
}
