/*
 * Sends a GET for JSON as a cold flow. Each collection validates the URL, sends the request and
 * re-sends it while awaitRetry approves the latest response, then emits one ResultWrapper holding
 * the parsed model and the response headers. A single RetryPolicy is shared across the loop and
 * decides whether an IOException becomes a synthetic error response that can be retried or fails
 * at once. Failures reach the collector as IOException, HttpStatusException or WrappedException.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response

internal class RetryingJsonFetchFlow(
    private val url: String,
    private val clientProvider: PrimerHttpClient,
    private val headers: Map<String, String>
) {

    fun fetch(): Flow<ResultWrapper<*>> = flow {
        // This check runs inside the flow builder, so a malformed URL only throws when the flow is
        // collected, before any request is built.
        if (url.toHttpUrlOrNull() == null) throw InvalidUrlException(url)

        val request = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .get()
            .build()

        val retryPolicy = RetryPolicy(false)
        // When retries are allowed, an IOException becomes a synthetic error response, so the loop
        // below judges it like any failed reply.
        var response = try {
            clientProvider.client.newCall(request).await()
        } catch (e: IOException) {
            if (retryPolicy.canRetry()) {
                createNetworkErrorResponse(request)
            } else {
                throw e
            }
        }

        // The same request is re-sent each round, and the loop stops once awaitRetry returns
        // false, leaving the last response for the checks below.
        while (
            awaitRetry(
                response,
                retryPolicy,
                clientProvider.logReporter,
                clientProvider.delayProvider
            )
        ) {
            response = try {
                clientProvider.client.newCall(request).await()
            } catch (e: IOException) {
                if (retryPolicy.canRetry()) {
                    createNetworkErrorResponse(request)
                } else {
                    throw e
                }
            }
        }

        // Only this branch logs the failure; a synthetic response with code 1001 ends as an
        // IOException, and any other failed code ends as an HttpStatusException.
        if (retryPolicy.canRetry()) {
            if (!response.isSuccessful) {
                val additionalMessage = when {
                    isMaxRetriesReached(retryPolicy) ->
                        "Reached maximum retries (${retryPolicy.maxRetries()})."

                    response.code == 1001 -> "Network error."
                    response.code in serverErrorRange -> "Server error: ${response.code}."
                    else -> ""
                }
                clientProvider.logError(
                    "Failed after ${retryPolicy.retryCount()} retries.\n$additionalMessage"
                )
                throw when (response.code) {
                    1001 -> IOException(
                        "Failed after ${retryPolicy.retryCount()} retries.\n$additionalMessage"
                    )

                    else -> HttpStatusException(
                        response.code,
                        response.toErrorDetails()
                    )
                }
            }
            if (retryPolicy.retryCount() > 0) {
                clientProvider.logDebug(
                    "Request succeeded after ${retryPolicy.retryCount()} retries. Status code: " +
                        response.code
                )
            }
        } else if (!response.isSuccessful) {
            // Without retries, any status outside 200..299 throws at once with no log.
            throw HttpStatusException(
                response.code,
                response.toErrorDetails()
            )
        }
        emit(
            try {
                response.body.let { body ->
                    val headers = response.headers.toMultimap()
                    // A missing body is read as an empty JSON object, so it takes the object
                    // branch.
                    val responseBody = body?.string() ?: "{}"
                    when (val json = responseBody.parseJson()) {
                        is JsonObject -> {
                            body?.close()
                            // Reads a static field named b by reflection and checks its declared
                            // type, so an object is only deserialized by the object deserializer;
                            // otherwise an error is raised.
                            val deserializer = JsonResponseModel::class.java
                                .getDeclaredField("b")
                            val instance = if (deserializer.type == JSONObjectDeserializer::class.java) {
                                @Suppress("UNCHECKED_CAST")
                                deserializer.get(null) as JSONObjectDeserializer<JsonResponseModel>
                            } else {
                                error("Deserializer is not of the type JSONObjectDeserializer")
                            }
                            ResultWrapper(instance.deserialize(json.json), headers)
                        }

                        is JsonArray -> {
                            body?.close()
                            // This is the same reflective lookup, but it requires the array
                            // deserializer type.
                            val deserializer = JsonResponseModel::class.java
                                .getDeclaredField("b")
                            val instance = if (deserializer.type == JSONArrayDeserializer::class.java) {
                                @Suppress("UNCHECKED_CAST")
                                deserializer.get(null) as JSONArrayDeserializer<JsonResponseModel>
                            } else {
                                error("Deserializer is not of the type JSONArrayDeserializer")
                            }
                            ResultWrapper(instance.deserialize(json.json), headers)
                        }
                    }
                }
            } catch (e: Exception) {
                // Only reading, parsing and deserialization failures are wrapped here, because the
                // try finishes before emit runs, so exceptions from the collector pass through
                // unwrapped.
                throw WrappedException(e)
            }
        )
    }

    // Enqueues the call and suspends until its callback resumes; cancelling the coroutine cancels the call.
    private suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
        val callback = CancellableCallCallback(continuation, this)
        enqueue(callback)
        continuation.invokeOnCancellation(callback)
    }
}
