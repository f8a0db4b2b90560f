/*
 * Sends an HTTP DELETE through the shared OkHttp client and suspends until the asynchronous call
 * finishes. It then parses the body as JSON and turns it into a DeleteResponse, which is emitted
 * to the caller's collector. Deserialization relies on a static field found by reflection, so the
 * response class must declare it with the JSONDeserializer type. Non-2xx responses end as
 * HttpResponseException, and lookup or parse errors end as DeserializationException.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import kotlin.coroutines.resume

internal class FetchJsonFlow(
    private val client: PrimerHttpClient,
    private val url: String,
    private val headers: Map<String, String>,
) {
    suspend fun fetch(collector: FlowCollector<DeleteResponse>) {
        val call =
            client
                .okHttpClient
                .newCall(
                    Request.Builder()
                        .url(url)
                        .headers(Headers.of(headers))
                        .delete()
                        .build(),
                )

        // The same HttpCallback is registered as the enqueue callback and as the cancellation
        // handler, so both paths reach the object that holds the call.
        val response =
            suspendCancellableCoroutine<Response> { cont ->
                val httpCallback =
                    HttpCallback(
                        cont,
                        call,
                    )

                call.enqueue(httpCallback)
                cont.invokeOnCancellation(httpCallback)
            }

        // OkHttp counts codes 200 to 299 as successful, and any other code goes to the else
        // branch.
        if (response.isSuccessful) {
            val body = response.body()
            val rawJson =
                suspendCancellableCoroutine<JSONObject> { cont ->
                    val json = JSONObject(response.body()?.string() ?: "{}")
                    body?.close()
                    cont.resume(json)
                }

            val result =
                try {
                    // The deserializer is read reflectively from the response class's static field.
                    val deserializerField = DeleteResponse::class.java.getDeclaredField("b")
                    if (deserializerField.type != JSONDeserializer::class.java) {
                        throw IllegalStateException("Deserializer is not of the type JSONDeserializer")
                    }
                    @Suppress("UNCHECKED_CAST")
                    val jsonDeserializer = deserializerField.get(null) as JSONDeserializer<DeleteResponse>
                    jsonDeserializer.deserialize(rawJson)
                } catch (e: Exception) {
                    throw DeserializationException(e)
                }

            collector.emit(result)
        } else {
            throw HttpResponseException(response.code(), ApiError.fromResponse(response))
        }
    }
}
