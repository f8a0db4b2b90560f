/*
 * Performs a GET as a flow body, retrying under a RetryPolicy, then deserializes the JSON body
 * into a ResponseModel and emits it once, wrapped with the response headers. Each loop pass
 * enqueues the call asynchronously and suspends until the callback resumes; shouldRetry decides
 * whether to loop again. Once no further retry is requested, a failed response ends in an
 * exception, after client.onFailure when the policy allowed a retry, and a success after retries
 * is reported through onRetrySuccess. Parsing failures reach callers as WrappedException.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response

internal class RetryingHttpFlow(
    private val url: String,
    private val client: PrimerHttpClient,
    private val headers: Map<String, String>
) : suspend (FlowCollector<ResultWrapper<ResponseModel>>) -> Unit {

    @Suppress("NestedBlockDepth", "TooGenericExceptionCaught", "UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<ResultWrapper<ResponseModel>>) {
        // An unparsable URL fails before any request is built or sent.
        if (url.toHttpUrlOrNull() == null) throw InvalidUrlException(url = url)

        val request = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .get()
            .build()

        // A single policy spans all attempts, so its count accumulates across loop passes.
        val retryPolicy = RetryPolicy(false)
        while (true) {
            val response = try {
                val call = client.okHttpClient.newCall(request)
                // Bridges OkHttp's asynchronous enqueue to suspension; registering the same
                // callback as the cancellation handler ties coroutine cancellation to it.
                suspendCancellableCoroutine<Response> { continuation ->
                    val callback = ResponseCallback(continuation, call)
                    call.enqueue(callback)
                    continuation.invokeOnCancellation(callback)
                }
            } catch (e: IOException) {
                // While the policy allows another try, an IO failure is replaced by the response
                // from networkErrorResponse so shouldRetry can decide; otherwise the exception
                // propagates.
                if (retryPolicy.retry()) {
                    networkErrorResponse(request)
                } else {
                    throw e
                }
            }

            val hasToRetry = shouldRetry(
                response,
                retryPolicy,
                client.retryLogger,
                client.retryMonitor
            )

            if (hasToRetry) continue

            // Whether retry() returns true selects the retry-aware reporting below; when it
            // returns false, a failing response is thrown directly as HttpStatusException.
            val hasRetried = retryPolicy.retry()
            if (hasRetried) {
                if (response.isSuccessful.not()) {
                    val numberOfRetries = retryPolicy.count

                    // For example, code 1001 with the maximum not yet reached yields "Network
                    // error."; a code matching no branch leaves the message empty.
                    val message = if (hasReachedMaxRetries(retryPolicy)) {
                        "Reached maximum retries (${retryPolicy.maxRetries})."
                    } else if (response.code == 1001) {
                        "Network error."
                    } else if (response.code in serverErrorRange) {
                        "Server error: ${response.code}."
                    } else {
                        ""
                    }

                    val finalMessage =
                        "Failed after $numberOfRetries retries.\n$message"

                    client.onFailure(finalMessage)

                    // Code 1001 surfaces as an IOException, and any other failing code as
                    // HttpStatusException carrying the parsed error body.
                    throw if (response.code == 1001) {
                        IOException(finalMessage)
                    } else {
                        HttpStatusException(response.code, ErrorBodyParser.parse(response))
                    }
                } else if (retryPolicy.count > 0) {
                    client.onRetrySuccess(
                        "Request succeeded after ${retryPolicy.count} " +
                            "retries. Status code: ${response.code}"
                    )
                }
            } else if (response.isSuccessful.not()) {
                throw HttpStatusException(response.code, ErrorBodyParser.parse(response))
            }

            val result = try {
                val responseBody = response.body

                val responseHeaders = response.headers.toMultimap()
                // An absent body is parsed as an empty JSON object.
                when (val parsed = (responseBody?.string() ?: "{}").parseJson()) {
                    is JSONObjectData -> {
                        responseBody?.close()
                        // The deserializer is read from the model's static field by name
                        val field = ResponseModel::class.java.getDeclaredField("d")
                        // If the body's shape does not match the deserializer's type, check throws
                        // IllegalStateException, which the catch below wraps.
                        check(field.type == JSONObjectDeserializer::class.java) {
                            "Deserializer is not of the type JSONObjectDeserializer"
                        }
                        ResultWrapper(
                            (field.get(null) as JSONObjectDeserializer<ResponseModel>)
                                .deserialize(parsed.json),
                            responseHeaders
                        )
                    }
                    is JSONArrayData -> {
                        responseBody?.close()
                        val field = ResponseModel::class.java.getDeclaredField("d")
                        check(field.type == JSONArrayDeserializer::class.java) {
                            "Deserializer is not of the type JSONArrayDeserializer"
                        }
                        ResultWrapper(
                            (field.get(null) as JSONArrayDeserializer<ResponseModel>)
                                .deserialize(parsed.json),
                            responseHeaders
                        )
                    }
                }
            } catch (e: Exception) {
                // Any failure while reading, checking or deserializing the body reaches callers as
                // WrappedException.
                throw WrappedException(e)
            }

            // Exactly one value is emitted per successful run; return leaves the retry loop.
            collector.emit(result)
            return
        }
    }
}
