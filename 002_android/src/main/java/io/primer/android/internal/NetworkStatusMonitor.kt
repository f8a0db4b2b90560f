/*
 * Reports network status to listeners: onActivated and onDeactivated register and unregister a
 * default-network callback, and getItem reads the current capabilities on demand.
 */
package io.primer.android.internal

import android.net.ConnectivityManager

internal class NetworkStatusMonitor(
    private val connectivityManager: ConnectivityManager
) : ListenerSetBase<Item, NetworkCallback, NetworkStatusMonitor>() {

    /**
     * A single callback instance is kept so that the object that is unregistered is the same one
     * that was registered.
     */
    private val networkCallback: NetworkCallback = NetworkCallback(this)

    override fun onActivated() {
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onDeactivated() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    override fun getItem(): Item {
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // With no active network there are no capabilities, so NoNetworkStatus is reported.
        return networkCapabilities?.let { CapabilitiesStatus(it) } ?: NoNetworkStatus
    }
}
