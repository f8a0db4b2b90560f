/*
 * Sends a GET to a given URL through the shared OkHttp client and turns the JSON reply into a
 * CompletePaymentResult. execute checks the URL and builds the request once, then loops. Each pass
 * awaits the call as a suspending operation, asks RetryHelper whether to go again, turns failed
 * responses into IOException or HttpStatusException, and hands a successful one to parse. parse
 * reads the body, takes the deserializer stored in a static field of CompletePaymentResult by
 * reflection, and pairs the value with the response headers.
 */
package io.primer.android.internal

import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

internal class GetRequestExecutor(private val httpClient: PrimerHttpClient) {
    /**
     * Returns only after a response is accepted and parsed; other outcomes leave through
     * exceptions such as InvalidUrlException, IOException, HttpStatusException or
     * WrappedException.
     */
    suspend fun execute(url: String): CompletePaymentResult {
        // Nothing is put in this map, so toHeaders() adds no headers of its own to the request.
        val headers = HashMap<String, String>()
        // An address OkHttp cannot parse is rejected before any request is built.
        if (url.toHttpUrlOrNull() == null) {
            throw InvalidUrlException(url)
        }
        val request =
            Request.Builder()
                .url(url)
                .headers(headers.toHeaders())
                .get()
                .build()

        // One policy object lives across all passes of the loop, so the state it keeps carries
        // from one attempt to the next.
        val retryPolicy = RetryPolicy(false)

        // The loop ends only by return or throw; continue sends the same built Request again.
        do {
            val response = try {
                val call = httpClient.okHttpClient.newCall(request)
                // Bridges OkHttp's enqueue to a suspension: the coroutine waits here until the
                // callback resumes it.
                suspendCancellableCoroutine<Response> { continuation ->
                    val callback = CallContinuationCallback(continuation, call)
                    call.enqueue(callback)
                    // Registering the callback as the cancellation handler lets a cancelled
                    // coroutine reach it, together with the call it was given.
                    continuation.invokeOnCancellation(callback)
                }
            } catch (e: IOException) {
                // When canRetry() is false the IOException goes straight to the caller.
                if (!retryPolicy.canRetry()) {
                    throw e
                }
                // With retries enabled the failure becomes a network error response
                createNetworkErrorResponse(request)
            }

            // A true answer restarts the loop before any status check, so the decision to retry
            // rests with RetryHelper and the policy.
            val shouldRetry = RetryHelper.shouldRetry(
                response, retryPolicy, httpClient.logReporter
            )
            if (shouldRetry) {
                continue
            }

            if (retryPolicy.canRetry()) {
                if (!response.isSuccessful) {
                    val retries = retryPolicy.retryCount
                    val reason = when {
                        // Branch order matters: reaching the maximum is tested first, so a server
                        // error on the last try gets the max-retries reason, not the server-error
                        // one.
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
                    // Example: retryCount 2 with code 1001 gives "Failed after 2 retries.\nNetwork
                    // error."; a code that matches no branch leaves the text after the newline
                    // empty.
                    val errorMessage = "Failed after $retries retries.\n$reason"
                    httpClient.logError(errorMessage)

                    // Code 1001 is thrown as IOException; every other failing code goes out as
                    // HttpStatusException with the parsed error body.
                    if (response.code == 1001) {
                        throw IOException(errorMessage)
                    } else {
                        throw HttpStatusException(
                            response.code, ResponseJsonParser.parseResponse(response)
                        )
                    }
                } else if (retryPolicy.retryCount > 0) {
                    httpClient.logInfo("Request succeeded after ${retryPolicy.retryCount} retries. Status code: ${response.code}")
                }
            } else if (!response.isSuccessful) {
                // When canRetry() is false, a status outside 200–299 is thrown without logging.
                throw HttpStatusException(
                    response.code, ResponseJsonParser.parseResponse(response)
                )
            }

            // Any exception from parse, including a failed type check on the deserializer field,
            // reaches the caller as WrappedException.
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
     * Reads the whole body as text and chooses the deserializer by the JSON shape: an object reply
     * needs an object deserializer, an array reply needs an array one.
     */
    @Suppress("MaxLineLength")
    private fun parse(response: Response): ResultWrapper<CompletePaymentResult> {
        val responseBody: ResponseBody? = response.body
        val headers = response.headers.toMultimap()
        // A missing body is parsed as the text {}.
        val rawBody = responseBody?.string() ?: "{}"
        val parsedElement = parseJson(rawBody)
        // The when has no else branch, so it relies on JSONObjectData and JSONArrayData being the
        // only cases parseJson can return.
        val result = when (parsedElement) {
            is JSONObjectData -> {
                // string() has already consumed the body, so it is closed before deserializing.
                responseBody?.close()
                // The deserializer is kept in a static field of the result type
                val deserializerField = CompletePaymentResult::class.java.getDeclaredField("a")
                // The type comparison is exact, so a field of any other class fails with
                // IllegalStateException; get(null) then reads it as a static field.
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
