/*
 * Carries what starts a redirect: the URL to open, the success URL, the payment method config id,
 * the method type and the session intent.
 */
package io.primer.android.paypal.implementation.composer.presentation

import io.primer.android.PrimerSessionIntent
import io.primer.android.paymentmethods.common.InitialLauncherParams

internal data class RedirectLauncherParams(
    val url: String,
    val successUrl: String,
    val paymentMethodConfigId: String,
    val paymentMethodType: String,
    val sessionIntent: PrimerSessionIntent,
) : InitialLauncherParams
