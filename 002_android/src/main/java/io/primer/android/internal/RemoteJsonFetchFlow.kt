/*
 * Performs one GET request through the client's OkHttp instance and suspends until the callback
 * adapter resumes with the response. A successful body is parsed as JSON and deserialized by the
 * model's statically held deserializer, and the single result is emitted. A non-success status
 * throws HttpResponseException with the status code and parsed error body.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

internal class RemoteJsonFetchFlow(
    private val client: PrimerHttpClient,
    private val url: String,
    private val headers: Map<String, String>
) {

    @Suppress("TYPE_ALIAS", "LongMethod", "UNCHECKED_CAST")
    suspend fun collect(collector: FlowCollector<DeserializedModel>) {
        val request = Request.Builder()
            .url(url)
            .headers(Headers.of(headers))
            .get()
            .build()

        val call = client.okHttpClient.newCall(request)
        // The same adapter is registered as the cancellation handler, so cancelling the coroutine
        // notifies it while the call is in flight.
        val response = suspendCancellableCoroutine<Response> {
            val callback = OkHttpCallbackAdapter(it, call)
            call.enqueue(callback)
            it.invokeOnCancellation(callback)
        }
        val responseBody = if (response.isSuccessful) {
            val nonNullResponseBody = response.body()
            // A missing body is read as an empty object. Text that is not JSON throws here,
            // outside the try, so it is not wrapped as DeserializationException.
            val jsonString = response.body()?.string() ?: "{}"
            val jsonObject = JSONObject(jsonString)
            nonNullResponseBody?.close()
            try {
                // the model keeps its deserializer in a static field named "i"
                val declaredField = RemoteJsonModel::class.java.getDeclaredField("i")
                check(declaredField.type == JsonDeserializer::class.java) {
                    "Deserializer is not of the type JSONDeserializer"
                }
                (declaredField.get(null) as JsonDeserializer<DeserializedModel>).deserialize(jsonObject)
            } catch (e: Exception) {
                throw DeserializationException(e)
            }
        } else {
            throw HttpResponseException(
                response.code(),
                HttpErrorResponse.fromResponse(response)
            )
        }
        collector.emit(responseBody)
    }
}
