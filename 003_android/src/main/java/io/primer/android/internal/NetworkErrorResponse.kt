package io.primer.android.internal

import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Stands for a call that failed without an answer (an IOException), so the retry logic can treat
 * it like a response: status 1001, which is outside the HTTP range and never successful.
 */
internal fun createNetworkErrorResponse(request: Request): Response =
    Response.Builder()
        .request(request)
        .protocol(Protocol.HTTP_1_1)
        .code(1001)
        .message("Network error")
        .body("".toResponseBody(null))
        .build()
