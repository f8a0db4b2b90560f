/*
 * Holds an OkHttp client, a weak-keyed map of jobs and a main-thread coroutine scope.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import java.util.WeakHashMap

internal class NetworkClientHolder(val okHttpClient: OkHttpClient) {
    val weakCache = WeakHashMap<Any?, Job>()
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
}
