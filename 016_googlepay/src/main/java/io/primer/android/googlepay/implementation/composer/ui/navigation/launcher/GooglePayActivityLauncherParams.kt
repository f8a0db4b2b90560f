package io.primer.android.googlepay.implementation.composer.ui.navigation.launcher

import io.primer.android.PrimerSessionIntent
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.PaymentMethodRedirectLauncherParams

/** What GooglePayNavigator hands the Google Pay sheet (the shipping parameters as Google Pay's JSON). */
data class GooglePayActivityLauncherParams(
    override val paymentMethodType: String,
    val environment: Int,
    val gatewayMerchantId: String,
    val merchantName: String?,
    val totalPrice: String,
    val countryCode: String,
    val currencyCode: String,
    val allowedCardNetworks: List<String>,
    val allowedCardAuthMethods: List<String>,
    val billingAddressRequired: Boolean,
    val shippingOptions: org.json.JSONObject?,
    val shippingAddressParameters: org.json.JSONObject?,
    val requireShippingMethod: Boolean,
    val emailAddressRequired: Boolean
) : PaymentMethodRedirectLauncherParams(paymentMethodType, PrimerSessionIntent.CHECKOUT)
