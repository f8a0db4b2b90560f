/*
 * Builds a JSON POST request, sends it through OkHttp with optional retries, and emits one
 * deserialized result. The body serializer and the response deserializer are read by reflection
 * from static fields of the request and response classes, and chosen by whether they handle JSON
 * objects or arrays. Failures surface as typed exceptions for a bad URL, serialization, HTTP
 * status, network IO or response parsing. The flow is cold, so each collection runs the whole
 * request again.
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

internal class JsonPostRequestFlow(
    private val url: String,
    private val client: PrimerHttpClient,
    private val headers: Map<String, String>,
    private val payload: RequestPayload
) : () -> Flow<ResultWrapper<*>> {

    @Suppress("ThrowsCount")
    override fun invoke() = flow {
        // Checking the URL first makes an unparseable string fail with InvalidUrlException before
        // any serialization or network work.
        if (url.toHttpUrlOrNull() == null) throw InvalidUrlException(url)

        val requestBuilder = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())

        val requestBody = try {
            // the request type keeps its serializer in a static field
            val serializerField = PostRequestData::class.java.getDeclaredField("b")
            // Only the two JSON serializer types are accepted; a failed check, a missing field or
            // an encoding error is rethrown as RequestSerializationException.
            check(
                serializerField.type == JSONObjectSerializer::class.java ||
                    serializerField.type == JSONArraySerializer::class.java
            ) {
                "Serializer is not of the type JSONSerializer"
            }

            // Passing null to get reads the field as a static one, and the when then branches on
            // the runtime serializer type.
            @Suppress("UNCHECKED_CAST")
            val encodedData = when (
                val dataSerializer = serializerField.get(null) as JSONSerializer<RequestPayload>
            ) {
                is JSONObjectSerializer -> {
                    dataSerializer.toJson(payload).toString()
                }

                is JSONArraySerializer -> {
                    dataSerializer.serialize(payload).toString()
                }
            }

            encodedData.toRequestBody("application/json".toMediaType())
        } catch (e: Exception) {
            throw RequestSerializationException(e)
        }

        val request = requestBuilder
            .post(requestBody)
            .build()

        var retryNeeded: Boolean
        var response: Response

        // retry holds the state that canRetry, retryCount and maxRetries read, and shouldRetry
        // decides after each response whether the loop sends again.
        val retry = RetryPolicy(false)
        do {
            response = try {
                // A new Call is made on each pass because an OkHttp Call can run only once.
                val call = client.okHttpClient.newCall(request)
                // Turns the asynchronous enqueue into a suspension; the same ResponseCallback is
                // also registered as the handler for when the collecting coroutine is cancelled.
                suspendCancellableCoroutine<Response> { continuation ->
                    val callback = ResponseCallback(continuation, call)
                    call.enqueue(callback)
                    continuation.invokeOnCancellation(callback)
                }
            } catch (exception: IOException) {
                // With retries off, an IOException escapes at once; otherwise it is replaced by
                // the response createNetworkErrorResponse builds, which then goes through
                // shouldRetry like any other.
                if (!retry.canRetry()) throw exception
                createNetworkErrorResponse(request)
            }

            retryNeeded = shouldRetry(response, retry, client.clientConfig, client.loggerConfig)
        } while (retryNeeded)

        // status code 1001 marks a network error
        if (retry.canRetry()) {
            // A failure here means the loop gave up, and the message names the first matching
            // cause in order: maximum retries, network error, then server error.
            if (response.isSuccessful.not()) {
                val retryMessage = buildString {
                    append("Failed after ${retry.retryCount()} retries.\n")
                    when {
                        hasReachedMaxRetries(retry) -> {
                            append("Reached maximum retries (${retry.maxRetries()}).")
                        }

                        response.code == 1001 -> {
                            append("Network error.")
                        }

                        response.code in serverErrorCodes() -> {
                            append("Server error: ${response.code}.")
                        }

                        else -> ""
                    }
                }
                client.logError(retryMessage)
                // Code 1001 is thrown as IOException, other codes as HttpStatusException. For
                // example, with a retryCount of 3 and a maxRetries of 3 that was reached, the text
                // reads "Failed after 3 retries." then "Reached maximum retries (3).", even when
                // the code is 1001.
                throw if (response.code == 1001) {
                    IOException(retryMessage)
                } else {
                    HttpStatusException(
                        statusCode = response.code,
                        HttpErrorResponse.fromResponse(response)
                    )
                }
            }
            // Logs only when earlier attempts failed, so a success on the first try stays silent.
            if (retry.retryCount() > 0) {
                client.logInfo(
                    "Request succeeded after ${retry.retryCount()} retries. " +
                        "Status code: ${response.code}"
                )
            }
        } else if (!response.isSuccessful) {
            // Without retries, any status outside 200 to 299 is thrown at once as
            // HttpStatusException.
            throw HttpStatusException(
                statusCode = response.code,
                HttpErrorResponse.fromResponse(response)
            )
        }

        val result = try {
            val responseBody = response.body
            val responseHeaders = response.headers.toMultimap()

            // A missing body becomes "{}", so parseJson still receives JSON text.
            val bodyString = responseBody?.string() ?: "{}"

            // The parsed node kind must match the type of the static deserializer field or check
            // fails; that failure, a missing field or any parse error is rethrown as
            // WrappedException.
            when (val jsonData = parseJson(bodyString)) {
                is JSONObjectData -> {
                    responseBody?.close()
                    // the response type keeps its deserializer in a static field
                    val deserializerField = PostResponseData::class.java.getDeclaredField("l")
                    check(deserializerField.type == JSONObjectDeserializer::class.java) {
                        "Deserializer is not of the type JSONObjectDeserializer"
                    }
                    @Suppress("UNCHECKED_CAST")
                    val deserializer =
                        deserializerField.get(null) as JSONObjectDeserializer<PostResponseData>
                    ResultWrapper(
                        deserializer.deserialize(jsonData.json),
                        responseHeaders
                    )
                }
                is JSONArrayData -> {
                    responseBody?.close()
                    val deserializerField = PostResponseData::class.java.getDeclaredField("l")
                    check(deserializerField.type == JSONArrayDeserializer::class.java) {
                        "Deserializer is not of the type JSONArrayDeserializer"
                    }
                    @Suppress("UNCHECKED_CAST")
                    val deserializer =
                        deserializerField.get(null) as JSONArrayDeserializer<PostResponseData>
                    ResultWrapper(
                        deserializer.deserialize(jsonData.json),
                        responseHeaders
                    )
                }
            }
        } catch (e: Exception) {
            throw WrappedException(e)
        }

        // One value is emitted per collection; every failure path throws instead.
        emit(result)
    }
}
