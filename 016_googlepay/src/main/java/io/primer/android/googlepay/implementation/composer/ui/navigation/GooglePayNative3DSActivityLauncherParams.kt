/*
 * Holds what the 3DS step needs after a Google Pay payment: the supported 3DS versions, the
 * payment method token and the card network. The session intent given to the base class is always
 * CHECKOUT.
 */
package io.primer.android.googlepay.implementation.composer.ui.navigation

import io.primer.android.PrimerSessionIntent
import io.primer.android.ui.CardNetwork
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.PaymentMethodRedirectLauncherParams

data class GooglePayNative3DSActivityLauncherParams(
    override val paymentMethodType: String,
    val supportedThreeDsVersions: List<String>,
    val paymentMethodToken: String,
    val cardNetwork: CardNetwork.Type
) : PaymentMethodRedirectLauncherParams(paymentMethodType, PrimerSessionIntent.CHECKOUT)
