/*
 * Exposes CardNetworkTypeParser.parse as a function from a network string to a nullable
 * CardNetwork.Type.
 */
package io.primer.android.internal

import io.primer.android.ui.CardNetwork
import io.primer.android.ui.CardNetworkTypeParser

internal object CardNetworkTypeMapper : (String) -> CardNetwork.Type? {

    override fun invoke(network: String): CardNetwork.Type? {
        return CardNetworkTypeParser.parse(network)
    }
}
