/*
 * Launcher parameters for a web redirect under the checkout intent, holding the status, payment
 * and return URLs plus a title. The web view client type defaults to ASYNC.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.ActivityLauncherParams

internal data class WebRedirectLauncherParams(
    val statusUrl: String,
    val paymentUrl: String,
    val title: String,
    override val paymentMethodType: String,
    val returnUrl: String,
    val webViewClientType: WebViewClientType = WebViewClientType.ASYNC
) : ActivityLauncherParams(paymentMethodType, PrimerSessionIntent.CHECKOUT)
