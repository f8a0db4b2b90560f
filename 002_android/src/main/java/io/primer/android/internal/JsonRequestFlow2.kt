/*
 * Sends a JSON POST through OkHttp and suspends until the asynchronous call finishes. It then
 * parses the JSON reply and emits exactly one deserialized model into the flow. The request
 * serializer and response deserializer are read by reflection from static fields. Failures there
 * are rethrown wrapped as SerializationException or DeserializationException. A non-success status
 * throws HttpResponseException before the body is read.
 */
package io.primer.android.internal

import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

internal suspend fun FlowCollector<DeserializedModel>.JsonRequestFlow2(
    client: PrimerHttpClient,
    url: String,
    headers: Map<String, String>,
    payload: SerializableModel
) {
    val builder = Request.Builder().url(url).headers(Headers.of(headers))
    val request = builder.post(
        try {
            val mediaType = MediaType.get("application/json")
            // The request model keeps its serializer in the static field "c"
            val field = PaypalOrderInfoRequest::class.java.getDeclaredField("c")
            // The field's declared type must be exactly JSONSerializer, so a subtype fails here.
            // Its IllegalStateException is then wrapped as SerializationException below.
            if (field.type != JSONSerializer::class.java) {
                throw IllegalStateException("Serializer is not of the type JSONSerializer")
            }
            @Suppress("UNCHECKED_CAST")
            val serializer = field.get(null) as JSONSerializer<SerializableModel>
            RequestBody.create(mediaType, serializer.serialize(payload).toString())
        } catch (e: Exception) {
            throw SerializationException(e)
        }
    ).build()

    val okHttpCall = client.okHttpClient.newCall(request)

    val response = suspendCancellableCoroutine<Response> { continuation ->
        val callback = CallContinuationCallback(continuation, okHttpCall)
        okHttpCall.enqueue(callback)
        // The same callback object serves as the OkHttp callback and as the cancellation handler,
        // so cancelling the coroutine reaches it too.
        continuation.invokeOnCancellation(callback)
    }

    if (!response.isSuccessful) {
        val message = HttpErrorMapper.fromResponse(response)
        // OkHttp treats only codes 200 to 299 as success, so a 404 throws here with code 404 and a
        // message mapped from the response.
        throw HttpResponseException(response.code(), message)
    }

    val responseBody = response.body()

    val bodyString = suspendCancellableCoroutine<JSONObject> { continuation ->
        val jsonObject = JSONObject(response.body()?.string() ?: "{}")
        responseBody?.close()
        continuation.resume(jsonObject)
    }

    val model = try {
        // The response model keeps its deserializer in the static field "c"
        val field = PaypalOrderInfoResponse::class.java.getDeclaredField("c")
        if (field.type != JSONDeserializer::class.java) {
            throw IllegalStateException("Deserializer is not of the type JSONDeserializer")
        }
        @Suppress("UNCHECKED_CAST")
        val deserializer = field.get(null) as JSONDeserializer<DeserializedModel>
        deserializer.deserialize(bodyString)
    } catch (e: Exception) {
        throw DeserializationException(e)
    }
    emit(model)
}
