/*
 * Callback for card network type changes that ignores every notification.
 */
package io.primer.android.ui.fragments

import io.primer.android.ui.CardNetwork

private object CardNetworkStateChangedListener : (CardNetwork.Type) -> Unit {
    override fun invoke(it: CardNetwork.Type) {
        // no-op
    }
}
