package io.primer.android.threeds.ui.launcher

import io.primer.android.ui.CardNetwork
import java.io.Serializable

/**
 * What ThreeDsActivity authenticates: the payment method token, the card's network (its directory
 * server) and the 3DS protocol versions that may be used, the highest first chosen.
 */
data class ThreeDsActivityLauncherParams(
    val supportedThreeDsVersions: List<String>,
    val paymentMethodToken: String,
    val cardNetwork: CardNetwork.Type,
) : Serializable
