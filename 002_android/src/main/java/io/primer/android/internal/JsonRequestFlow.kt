/*
 * Sends a GET request with the given URL and headers and emits one parsed payment method token
 * response. The OkHttp call is enqueued and its result resumes the coroutine; an unsuccessful
 * status throws HttpResponseException with the mapped error payload. The JSON body goes to a
 * deserializer looked up by reflection.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import kotlin.coroutines.resume

internal class JsonRequestFlow(
    private val httpClient: HttpClientHolder,
    private val url: String,
    private val headers: Map<String, String>,
) {

    /**
     * Nothing is sent until the flow is collected, and each collection sends a new request.
     */
    operator fun invoke(): Flow<PaymentMethodTokenInternalResponse> = flow {
        val request = Request.Builder()
            .url(url)
            .headers(Headers.of(headers))
            .get()
            .build()
        val call = httpClient
            .okHttpClient
            .newCall(request)
        val response = suspendCancellableCoroutine<Response> { continuation ->
            val callback = ContinuationCallback(continuation, call)
            call.enqueue(callback)
            // The same callback object handles both the response and coroutine cancellation.
            continuation.invokeOnCancellation(callback)
        }
        if (!response.isSuccessful) {
            throw HttpResponseException(
                responseCode = response.code(),
                errorPayload = HttpErrorMapper.fromResponse(response)
            )
        }
        val body = response.body()
        val responseBody = suspendCancellableCoroutine<JSONObject> { continuation ->
            val json = JSONObject(response.body()?.string() ?: "{}")
            body?.close()
            continuation.resume(json)
        }
        val entity = try {
            // The response type exposes its deserializer as the static field "b"
            val deserializerField = PaymentMethodTokenInternalResponse::class.java.getDeclaredField("b")
            if (deserializerField.type != JSONDeserializer::class.java) {
                throw IllegalStateException("Deserializer is not of the type JSONDeserializer")
            }
            @Suppress("UNCHECKED_CAST")
            val deserializer =
                deserializerField.get(null) as JSONDeserializer<PaymentMethodTokenInternalResponse>
            deserializer.deserialize(responseBody)
        } catch (e: Exception) {
            // Reflection, type-check and parsing failures all surface as DeserializationException.
            throw DeserializationException(e)
        }
        emit(entity)
    }
}
