/*
 * Turns a URL, headers and an optional body into an OkHttp call and returns the parsed body
 * wrapped in a ResultWrapper together with the response headers. The Flow builders only wrap the
 * suspend variants. Those share newRequest for the URL check and headers, then hand the built
 * request to execute. execute loops over attempts: each attempt awaits the enqueued call, and an
 * IOException or a 5xx status leads to a delayed retry while the RetryPolicy allows one. A
 * successful status goes to parse and any other to parseError. Serializers and deserializers are
 * found by reflection through staticFieldOf.
 */
package io.primer.android.internal

import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The SDK's HTTP client for the payments API. Request bodies are written with the serializer kept
 * in a static field of the body's class ([JSONObjectSerializer] or [JSONArraySerializer]); responses
 * are read with the deserializer kept in a static field of the response class
 * ([JSONObjectDeserializer] or [JSONArrayDeserializer]). The SDK headers are added by the
 * [okHttpClient]'s interceptors.
 *
 * Failures: an unparsable URL throws [InvalidUrlException], a body that cannot be written
 * [SerializationException], a network failure [IOException], a status outside 200..299
 * [HttpStatusException] with the parsed error body, and a response that cannot be read
 * [WrappedException].
 */
internal class PrimerHttpClient(
    val okHttpClient: OkHttpClient,
    val logReporter: LogReporter,
) {

    /**
     * Cold: each collection sends the request once and emits one result.
     */
    inline fun <reified R> get(
        url: String,
        headers: Map<String, String> = emptyMap(),
        retryPolicy: RetryPolicy = RetryPolicy(false),
    ): Flow<ResultWrapper<R>> = flow {
        emit(suspendGet(url, R::class.java, headers, retryPolicy))
    }

    /**
     * The request object is serialized only when the flow is collected, so a
     * SerializationException or InvalidUrlException is thrown to the collector rather than to the
     * caller of post.
     */
    inline fun <reified R> post(
        url: String,
        request: Any,
        headers: Map<String, String> = emptyMap(),
        retryPolicy: RetryPolicy = RetryPolicy(false),
    ): Flow<ResultWrapper<R>> = flow {
        emit(suspendPost(url, request, R::class.java, headers, retryPolicy))
    }

    /**
     * Takes no retry policy; suspendDelete always passes RetryPolicy(false), the same policy that
     * get and post use when none is given.
     */
    inline fun <reified R> delete(
        url: String,
        headers: Map<String, String> = emptyMap(),
    ): Flow<ResultWrapper<R>> = flow {
        emit(suspendDelete(url, R::class.java, headers))
    }

    suspend fun <R> suspendGet(
        url: String,
        responseType: Class<R>,
        headers: Map<String, String> = emptyMap(),
        retryPolicy: RetryPolicy = RetryPolicy(false),
    ): ResultWrapper<R> = execute(newRequest(url, headers).get().build(), responseType, retryPolicy)

    suspend fun <R> suspendPost(
        url: String,
        request: Any,
        responseType: Class<R>,
        headers: Map<String, String> = emptyMap(),
        retryPolicy: RetryPolicy = RetryPolicy(false),
    ): ResultWrapper<R> {
        // The URL is checked before the body is serialized, so a request with both a bad URL and
        // an unserializable body reports InvalidUrlException.
        val builder = newRequest(url, headers)
        return execute(builder.post(serialize(request)).build(), responseType, retryPolicy)
    }

    suspend fun <R> suspendDelete(
        url: String,
        responseType: Class<R>,
        headers: Map<String, String> = emptyMap(),
    ): ResultWrapper<R> =
        execute(newRequest(url, headers).delete().build(), responseType, RetryPolicy(false))

    fun logError(message: String) = logReporter.error(message)

    fun logInfo(message: String) = logReporter.info(message)

    private fun newRequest(url: String, headers: Map<String, String>): Request.Builder {
        // Checked first, since Request.Builder.url throws IllegalArgumentException on it.
        url.toHttpUrlOrNull() ?: throw InvalidUrlException(url)
        return Request.Builder().url(url).headers(headers.toHeaders())
    }

    @Suppress("UNCHECKED_CAST")
    private fun serialize(request: Any): RequestBody {
        val json = try {
            // Looks through the request's class and its superclasses for a static field typed as a
            // JSONSerializer; field.get(null) below reads it because the field is static.
            val field = staticFieldOf(request.javaClass, JSONSerializer::class.java)
                ?: error("No JSONSerializer field on ${request.javaClass.name}")
            when (val serializer = field.get(null) as JSONSerializer<Any>) {
                is JSONObjectSerializer -> serializer.serialize(request).toString()
                is JSONArraySerializer -> serializer.serialize(request).toString()
            }
        } catch (e: Exception) {
            // Every failure here is wrapped, including a missing serializer field and an exception
            // thrown inside serialize.
            throw SerializationException(e)
        }
        return json.toRequestBody(JSON_MEDIA_TYPE.toMediaType())
    }

    private suspend fun <R> execute(
        request: Request,
        responseType: Class<R>,
        retryPolicy: RetryPolicy,
    ): ResultWrapper<R> {
        // Each pass is one attempt; the loop ends only by returning a parsed result or by
        // throwing.
        while (true) {
            val response = try {
                await(request)
            } catch (e: IOException) {
                // A network failure is retried only while the policy still allows it; otherwise
                // the original IOException is rethrown unchanged.
                if (retryPolicy.canRetry()) {
                    retry(retryPolicy, "${request.method} ${request.url} failed: ${e.message}")
                    continue
                }
                if (retryPolicy.enabled) {
                    logError("Failed after ${retryPolicy.retryCount} retries.\nNetwork error.")
                }
                throw e
            }
            // Only statuses 500..599 are retried: a 503 with retries left is closed, waited on and
            // sent again, while a 404 falls straight through to the HttpStatusException below.
            // Closing the discarded response releases its connection before the next attempt.
            if (!response.isSuccessful && response.code in SERVER_ERROR_CODES && retryPolicy.canRetry()) {
                response.close()
                retry(retryPolicy, "${request.method} ${request.url} answered ${response.code}")
                continue
            }
            if (!response.isSuccessful) {
                // The failure is logged only when at least one retry was made; the message says
                // whether the retry limit was hit or names the final status code.
                if (retryPolicy.enabled && retryPolicy.retryCount > 0) {
                    logError(
                        "Failed after ${retryPolicy.retryCount} retries.\n" +
                            if (retryPolicy.isMaxRetriesReached()) {
                                "Reached maximum retries (${retryPolicy.maxRetries})."
                            } else {
                                "Server error: ${response.code}."
                            },
                    )
                }
                // parseError consumes and closes the error body before the exception is thrown.
                throw HttpStatusException(response.code, parseError(response))
            }
            if (retryPolicy.retryCount > 0) {
                logInfo(
                    "Request succeeded after ${retryPolicy.retryCount} retries. Status code: ${response.code}",
                )
            }
            // A success still goes through parse, so a 2xx answer with an unreadable body surfaces
            // as WrappedException, not as an HTTP error.
            return parse(response, responseType)
        }
    }

    private suspend fun retry(retryPolicy: RetryPolicy, reason: String) {
        // The policy supplies the wait for this retry; the warning reports it, and delay suspends
        // without blocking, so cancelling the coroutine during the wait ends the loop.
        val delayMillis = retryPolicy.retry()
        logReporter.warn("$reason; retry ${retryPolicy.retryCount} of ${retryPolicy.maxRetries} in $delayMillis ms")
        delay(delayMillis)
    }

    private suspend fun await(request: Request): Response {
        val call = okHttpClient.newCall(request)
        // Suspends until the OkHttp callback resumes the continuation; the same callback object
        // serves as the cancellation handler once the call is enqueued.
        return suspendCancellableCoroutine { continuation ->
            val callback = OkHttpCallContinuation(continuation, call)
            call.enqueue(callback)
            continuation.invokeOnCancellation(callback)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <R> parse(response: Response, responseType: Class<R>): ResultWrapper<R> {
        return try {
            val headers = response.headers.toMultimap()
            // A missing or empty body is read as an empty object.
            val body = response.body?.use { it.string() }.takeUnless { it.isNullOrBlank() } ?: "{}"
            // The first static field typed as either deserializer, searched from responseType up
            // through its superclasses, decides how the body is read.
            val field = staticFieldOf(
                responseType,
                JSONObjectDeserializer::class.java,
                JSONArrayDeserializer::class.java,
            ) ?: error("No JSON deserializer field on ${responseType.name}")
            val deserializer = field.get(null)
            // JSONTokener picks the branch from the body's first value: "{}" yields a JSONObject,
            // "[...]" a JSONArray, and a bare string or number reaches the error branch.
            val value = when (val json = JSONTokener(body).nextValue()) {
                is JSONObject -> {
                    // A JSON object answered to a type that only has an array deserializer fails
                    // this check; the IllegalStateException is caught below and rethrown as
                    // WrappedException.
                    check(deserializer is JSONObjectDeserializer<*>) {
                        "Deserializer is not of the type JSONObjectDeserializer"
                    }
                    (deserializer as JSONObjectDeserializer<R>).deserialize(json)
                }
                is JSONArray -> {
                    check(deserializer is JSONArrayDeserializer<*>) {
                        "Deserializer is not of the type JSONArrayDeserializer"
                    }
                    (deserializer as JSONArrayDeserializer<R>).deserialize(json)
                }
                else -> error("Response body is not JSON: $body")
            }
            ResultWrapper(value, headers)
        } catch (e: Exception) {
            throw WrappedException(e)
        }
    }

    /**
     * Reads the error body; the fields sit under "error" when the body has one.
     */
    private fun parseError(response: Response): ErrorCodes {
        // A missing body becomes an empty string, which JSONObject cannot parse, so the fallback
        // error object below is used.
        val body = response.body?.use { it.string() }.orEmpty()
        val json = try {
            // For {"error":{"errorId":"x"}} the inner object is used; for {"errorId":"x"} the
            // whole body is used.
            JSONObject(body).let { it.optJSONObject("error") ?: it }
        } catch (e: Exception) {
            logReporter.warn("Failed to decode json response: $body")
            JSONObject().put("errorId", ErrorCodes.DECODE_FAILURE)
                .put("description", "Failed to decode json response.")
        }
        return ErrorCodes.f.deserialize(json)
    }

    /**
     * The first static field of [type], or else of its superclasses, whose declared type is one of
     * [fieldTypes] or a subtype.
     */
    private fun staticFieldOf(type: Class<*>, vararg fieldTypes: Class<*>): Field? =
        generateSequence(type) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .firstOrNull { field ->
                Modifier.isStatic(field.modifiers) && fieldTypes.any { it.isAssignableFrom(field.type) }
            }?.apply { isAccessible = true }

    private companion object {
        const val JSON_MEDIA_TYPE = "application/json"
        /**
         * Example: 502 lies in this range and is retried, 499 does not and is thrown at once.
         */
        val SERVER_ERROR_CODES = 500..599
    }
}
