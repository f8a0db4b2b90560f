package io.primer.paymentMethodCoreUi.core.ui.navigation.launchers

import io.primer.android.PrimerSessionIntent
import io.primer.android.paymentmethods.common.InitialLauncherParams

/**
 * The parameters for launching a payment method.
 *
 * @property paymentMethodType The type of the payment method.
 * @property sessionIntent The Primer session intent.
 */
data class PaymentMethodLauncherParams(
    override val paymentMethodType: String,
    override val sessionIntent: PrimerSessionIntent,
    val initialLauncherParams: InitialLauncherParams? = null
) : ActivityLauncherParams(paymentMethodType = paymentMethodType, sessionIntent = sessionIntent)
