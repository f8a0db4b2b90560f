package io.primer.paymentMethodCoreUi.core.ui.navigation.launchers

import io.primer.android.PrimerSessionIntent

/**
 * The parameters for launching a payment method and handling a redirect.
 *
 * @param paymentMethodType The type of the payment method.
 * @param sessionIntent The Primer session intent.
 */
open class PaymentMethodRedirectLauncherParams(
    paymentMethodType: String,
    sessionIntent: PrimerSessionIntent,
) : ActivityLauncherParams(paymentMethodType, sessionIntent)
