/*
 * Sends a session-creation payload as a JSON POST to the configured core URL plus a fixed path,
 * and emits the decoded response as a one-item cold flow. Because the request is built inside the
 * flow builder, nothing is sent until the flow is collected. The private await extension turns
 * OkHttp's callback API into a suspending call. A non-successful status ends the flow with
 * HttpException before any body decoding.
 */
package io.primer.android.data.payments.apaya.datasource

import io.primer.android.data.base.datasource.BaseFlowDataSource
import io.primer.android.data.base.models.BaseRemoteRequest
import io.primer.android.data.exception.HttpException
import io.primer.android.data.payments.apaya.models.CreateSessionRequest
import io.primer.android.data.payments.apaya.models.CreateSessionResponse
import io.primer.android.http.PrimerHttpClient
import io.primer.android.model.dto.APIError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request as OkHttpRequest
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Used to create a Apaya session
 */
internal class RemoteApayaDataSource(
    private val primerHttpClient: PrimerHttpClient,
) : BaseFlowDataSource<CreateSessionResponse, BaseRemoteRequest<CreateSessionRequest>> {
    @Suppress("LongMethod", "ComplexMethod")
    override fun execute(input: BaseRemoteRequest<CreateSessionRequest>): Flow<CreateSessionResponse> {
        // The path is appended to coreUrl as it stands, with no separator handling.
        val url = "${input.configuration.coreUrl}$SESSION_PATH"
        val payload = input.data
        val headers = HashMap<String, String>()
        return flow {
            val okHttpRequest = OkHttpRequest.Builder()
                .url(url)
                .headers(headers.toHeaders())
                .post(
                    primerHttpClient.json
                        .encodeToString(payload)
                        .toRequestBody("application/json".toMediaType()),
                )
                .build()
            val okHttpClient = primerHttpClient.okHttpClient
            val call = okHttpClient.newCall(okHttpRequest)
            // An IOException from the call is rethrown here and ends the flow.
            val response = call.await()
            if (!response.isSuccessful) {
                // Only the error form of the body is read here, not CreateSessionResponse.
                val err = APIError.create(response)
                throw HttpException(response.code, err)
            }
            val responseBody = response.body
            // A missing body becomes "{}". The text goes through JSONObject before decoding, so a
            // body that is not a JSON object fails with a JSONException.
            val dataJson = JSONObject(responseBody?.string() ?: "{}")
            responseBody?.close()
            emit(
                primerHttpClient.json
                    .decodeFromString<CreateSessionResponse>(dataJson.toString()),
            )
        }
    }

    /**
     * Enqueues the call and suspends until it responds; cancelling the coroutine cancels the call.
     */
    private suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
        val callback = object : Callback, (Throwable?) -> Unit {
            // A cancelled call's failure is skipped because the coroutine is already completed by
            // its cancellation.
            override fun onFailure(call: Call, e: IOException) {
                if (!call.isCanceled()) {
                    continuation.resumeWithException(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                continuation.resume(response)
            }

            // Runs as the cancellation handler; any exception from cancel is swallowed because the
            // handler must not throw.
            override fun invoke(cause: Throwable?) {
                try {
                    this@await.cancel()
                } catch (ignored: Throwable) {
                }
            }
        }
        enqueue(callback)
        // If the coroutine is already cancelled here, the handler runs at once and cancels the
        // enqueued call.
        continuation.invokeOnCancellation(callback)
    }

    companion object {
        private const val SESSION_PATH = "/session-token"
    }
}
