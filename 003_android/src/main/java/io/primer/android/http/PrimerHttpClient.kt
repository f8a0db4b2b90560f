/*
 * Wraps an OkHttp client in GET, POST and DELETE calls that return cold Flows, each emitting one
 * value decoded from the JSON response body. Every method builds a Request from the URL and header
 * map and hands it to executeRequest. That function awaits the call, turns a non-success status
 * into an HttpException and decodes the body with the shared Json instance into the reified type.
 * Nothing is sent until the returned Flow is collected, and each collection sends a new request.
 */
package io.primer.android.http

import io.primer.android.data.exception.HttpException
import io.primer.android.model.await
import io.primer.android.model.dto.APIError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import kotlin.coroutines.resume

class PrimerHttpClient(@JvmField val okHttpClient: OkHttpClient, @JvmField val json: Json) {

    inline fun <reified R> get(url: String, headers: Map<String, String> = HashMap()): Flow<R> =
        flow {
            val request =
                Request.Builder()
                    .url(url)
                    .headers(Headers.of(headers))
                    .get()
                    .build()
            emit(executeRequest(request))
        }

    inline fun <reified T, reified R> post(
        url: String,
        request: T,
        headers: Map<String, String> = HashMap()
    ) = flow<R> {
        val mediaType = MediaType.get("application/json")
        // The request object is serialized with the same Json instance used for decoding
        // responses, so that instance must be able to serialize T.
        val body = RequestBody.create(mediaType, json.encodeToString(request))

        val httpRequest =
            Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(body)
                .build()
        emit(executeRequest(httpRequest))
    }

    inline fun <reified R> delete(url: String, headers: Map<String, String> = HashMap()): Flow<R> =
        flow {
            val request =
                Request.Builder()
                    .url(url)
                    .headers(Headers.of(headers))
                    .delete()
                    .build()
            emit(executeRequest(request))
        }

    /**
     * PublishedApi lets the public inline methods call this internal function once they are
     * inlined into callers' code.
     */
    @PublishedApi
    internal suspend inline fun <reified R> executeRequest(request: Request): R {
        val apiResponse: Response = okHttpClient.newCall(request).await()

        // Status codes outside 200–299 never reach decoding; the thrown exception ends the Flow
        // with an error.
        if (!apiResponse.isSuccessful) {
            val error = APIError.create(apiResponse)
            throw HttpException(apiResponse.code(), error)
        }

        val contentBody = apiResponse.body()
        val resBody = suspendCancellableCoroutine<JSONObject> { continuation ->
            val jsonBody = JSONObject(apiResponse.body()?.string() ?: "{}")
            contentBody?.close()
            continuation.resume(jsonBody)
        }

        return json.decodeFromString<R>(resBody.toString())
    }
}
