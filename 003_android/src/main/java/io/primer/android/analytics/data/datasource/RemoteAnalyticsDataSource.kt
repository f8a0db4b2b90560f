/*
 * Posts an analytics request as JSON over OkHttp and exposes the outcome as a Flow. execute wraps
 * the suspending post in a cold flow, then maps the decoded response away so collectors receive
 * only the request URL. post serializes with the client's shared json instance, sends with no
 * headers, and suspends on the Call.await extension. It throws HttpException when the status is
 * not a success.
 */
package io.primer.android.analytics.data.datasource

import io.primer.android.analytics.data.models.AnalyticsDataRequest
import io.primer.android.analytics.data.models.AnalyticsDataResponse
import io.primer.android.data.base.datasource.BaseFlowDataSource
import io.primer.android.data.base.models.BaseRemoteUrlRequest
import io.primer.android.data.exception.HttpException
import io.primer.android.http.PrimerHttpClient
import io.primer.android.model.dto.APIError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class RemoteAnalyticsDataSource(
    private val primerHttpClient: PrimerHttpClient,
) : BaseFlowDataSource<String, BaseRemoteUrlRequest<AnalyticsDataRequest>> {

    override fun execute(input: BaseRemoteUrlRequest<AnalyticsDataRequest>): Flow<String> {
        // Nothing is sent until the flow is collected. The URL is emitted only after post returns,
        // so any failure reaches the collector as a flow exception instead.
        return flow { emit(post(input.url, HashMap(), input.data)) }.map { input.url }
    }

    private suspend fun post(
        url: String,
        headerMap: MutableMap<String, String>,
        request: AnalyticsDataRequest,
    ): AnalyticsDataResponse {
        val jsonMediaType = MediaType.get("application/json")
        val requestBody = RequestBody.create(
            jsonMediaType,
            primerHttpClient.json.encodeToString(request),
        )

        val okRequest = Request.Builder()
            .url(url)
            .headers(Headers.of(headerMap))
            .post(requestBody)
            .build()

        val call = primerHttpClient.okHttpClient.newCall(okRequest)

        val response = call.await()

        if (!response.isSuccessful) {
            // Any status outside 200..299 ends here, and APIError.create builds the error from the
            // response.
            throw HttpException(response.code(), APIError.create(response))
        }

        // A missing body becomes "{}". Passing the text through JSONObject rejects non-object JSON
        // before it is decoded into AnalyticsDataResponse.
        return JSONObject(response.body()?.string() ?: "{}").run {
            response.body()?.close()
            primerHttpClient.json.decodeFromString(this.toString())
        }
    }

    // Enqueues the call and suspends until OkHttp answers; cancelling the coroutine cancels the call.
    private suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
        val callback = object : Callback, (Throwable?) -> Unit {
            override fun onFailure(call: Call, e: IOException) {
                // A failure after cancellation is ignored because the coroutine has already
                // finished by being cancelled.
                if (!call.isCanceled) {
                    continuation.resumeWithException(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                continuation.resume(response)
            }

            override fun invoke(cause: Throwable?) {
                try {
                    this@await.cancel()
                } catch (ignored: Throwable) {
                }
            }
        }
        enqueue(callback)
        // Cancelling the coroutine calls invoke, which cancels the in-flight call and swallows any
        // exception that cancel throws.
        continuation.invokeOnCancellation(callback)
    }
}
