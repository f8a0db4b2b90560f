package io.primer.android.ipay88.implementation.composer.ui.navigation.launcher

import io.primer.android.PrimerSessionIntent
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.PaymentMethodRedirectLauncherParams

/**
 * What the iPay88 payment activity is started with (see toIPay88LauncherParams): the payment as the
 * configuration, the session and the pending payment's client token give it, and [errorCode], the
 * result code the activity ends with when the payment does not succeed.
 */
data class IPay88ActivityLauncherParams(
    val iPayPaymentId: String,
    val iPayMethod: Int,
    val merchantCode: String,
    val actionType: String,
    val amount: String,
    val referenceNumber: String,
    val prodDesc: String,
    val currencyCode: String?,
    val countryCode: String?,
    val customerName: String?,
    val customerEmail: String?,
    val remark: String?,
    val backendCallbackUrl: String,
    val deeplinkUrl: String,
    val errorCode: Int,
    override val paymentMethodType: String,
    override val sessionIntent: PrimerSessionIntent,
) : PaymentMethodRedirectLauncherParams(paymentMethodType, sessionIntent)
