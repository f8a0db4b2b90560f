/*
 * Intercepts every OkHttp call and publishes a start event before the request and an end event
 * after it, both carrying the same random id. The end event holds the status code and, on failure,
 * the error body or the stack trace of the IO error. Collectors get these events from the shared
 * flow that execute returns.
 */
package io.primer.android.analytics.data.interceptors

import io.primer.android.analytics.data.models.NetworkCallProperties
import io.primer.android.analytics.data.models.NetworkCallType
import io.primer.android.data.base.datasource.BaseFlowDataSource
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import okhttp3.Interceptor
import okhttp3.Response

internal class HttpAnalyticsInterceptor :
    BaseFlowDataSource<NetworkCallProperties, Unit>,
    Interceptor {

    /**
     * SharedFlow with an unbounded buffer, so a slow collector does not miss events and equal
     * events are all emitted. Nothing is replayed; null values are dropped in execute.
     */
    private val sharedFlow =
        MutableSharedFlow<NetworkCallProperties?>(extraBufferCapacity = Channel.UNLIMITED)

    @Suppress("TooGenericExceptionCaught")
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The start and end events share one id, so a consumer can pair them.
        val uuid = UUID.randomUUID().toString()
        // tryEmit does not suspend, since the buffer is unbounded; events emitted while there is
        // no collector are lost.
        sharedFlow.tryEmit(
            NetworkCallProperties(
                type = NetworkCallType.REQUEST_START,
                id = uuid,
                url = request.url.toString(),
                method = request.method
            )
        )
        return try {
            val response = chain.proceed(request)
            // peekBody copies the body without consuming it, so the caller can still read the
            // error response.
            sharedFlow.tryEmit(
                NetworkCallProperties(
                    type = NetworkCallType.REQUEST_END,
                    id = uuid,
                    url = request.url.toString(),
                    method = request.method,
                    responseCode = response.code,
                    errorId = if (response.isSuccessful) null else response.peekBody(Long.MAX_VALUE).string()
                )
            )
            response
        } catch (e: IOException) {
            sharedFlow.tryEmit(
                NetworkCallProperties(
                    type = NetworkCallType.REQUEST_END,
                    id = uuid,
                    url = request.url.toString(),
                    method = request.method,
                    responseCode = null,
                    errorId = e.stackTraceToString()
                )
            )
            // Rethrowing keeps the failure visible to the OkHttp caller after it has been
            // recorded.
            throw e
        }
    }

    override fun execute(input: Unit): Flow<NetworkCallProperties> =
        sharedFlow.asSharedFlow().filterNotNull()
}
