/*
 * Answers whether an OkHttp call was cancelled, judged only from the call itself.
 */
package io.primer.android.internal

import java.io.IOException
import okhttp3.Call

internal object CallUtils {

    fun isCallCanceled(call: Call, callName: String, e: IOException, errorName: String): Boolean =
        call.isCanceled()
}
