/*
 * Carries the error code and session intent for the mock flow, and passes the fixed IPAY88_CARD
 * string to the redirect base params.
 */
package io.primer.android.ipay88.implementation.composer.ui.navigation.launcher

import io.primer.android.PrimerSessionIntent
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.PaymentMethodRedirectLauncherParams

internal data class IPay88MockActivityLauncherParams(
    val errorCode: Int,
    override val sessionIntent: PrimerSessionIntent,
) : PaymentMethodRedirectLauncherParams("IPAY88_CARD", sessionIntent)
