/*
 * Creates a new network status monitor on each call, choosing the implementation by Android API
 * level and using the held context's ConnectivityManager.
 */
package io.primer.android.internal

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

internal class NetworkMonitorFactory(private val contextHolder: ListenerState) : () -> ListenerSetBase {

    override fun invoke(): ListenerSetBase {
        val context: Context = contextHolder.context
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // API 24 (N) and newer get NetworkStatusMonitor; older versions get the legacy monitor,
        // which also takes the context.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkStatusMonitor(connectivityManager)
        } else {
            LegacyNetworkStatusMonitor(context, connectivityManager)
        }
    }
}
