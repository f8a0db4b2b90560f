package io.primer.android.internal

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * A network callback that pushes the current transport (WIFI, CELLULAR, ...) into the store's
 * state flow, and null when the network is lost.
 */
internal class StateStoreInitializer(private val owner: ContextStateStore) : () -> ConnectivityManager.NetworkCallback {
    override fun invoke(): ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                owner.stateFlow.value = when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                    else -> "OTHER"
                }
            }

            override fun onLost(network: Network) {
                owner.stateFlow.value = null
            }
        }
}
