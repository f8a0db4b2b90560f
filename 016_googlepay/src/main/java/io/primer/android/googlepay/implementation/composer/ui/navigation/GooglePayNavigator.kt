/*
 * Opens the Google Pay payment sheet. When canHandle accepts GooglePayActivityLauncherParams,
 * navigate builds a facade from the factory and passes it every payment setting from the params.
 * The launcher goes to the base navigator, but this class never calls it directly. The pay call
 * gets the activity instead.
 */
package io.primer.android.googlepay.implementation.composer.ui.navigation

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import io.primer.android.core.logging.internal.LogReporter
import io.primer.android.googlepay.GooglePayFacadeFactory
import io.primer.android.googlepay.implementation.composer.ui.navigation.launcher.GooglePayActivityLauncherParams
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartActivityForResultNavigator

data class GooglePayNavigator(
    private val activity: Activity,
    private val logReporter: LogReporter,
    override val launcher: ActivityResultLauncher<Intent>,
    private val facadeFactory: GooglePayFacadeFactory
) : StartActivityForResultNavigator<GooglePayActivityLauncherParams>(launcher) {

    override fun canHandle(params: NavigationParams): Boolean =
        params is GooglePayActivityLauncherParams

    override fun navigate(params: GooglePayActivityLauncherParams) {
        // A new facade is created on every navigate call, using the environment from the current
        // params, so no facade is reused between payments.
        val googlePayFacade =
            facadeFactory.create(
                activity = activity,
                environment = params.environment,
                logReporter = logReporter
            )
        // Each field is passed through unchanged except totalPrice, which the facade receives as
        // total. Shipping, billing and email options are forwarded as given, with no checks or
        // defaults added here.
        googlePayFacade.pay(
            activity = activity,
            gatewayMerchantId = params.gatewayMerchantId,
            merchantName = params.merchantName,
            total = params.totalPrice,
            countryCode = params.countryCode,
            currencyCode = params.currencyCode,
            allowedCardNetworks = params.allowedCardNetworks,
            allowedCardAuthMethods = params.allowedCardAuthMethods,
            billingAddressRequired = params.billingAddressRequired,
            shippingOptions = params.shippingOptions,
            shippingAddressParameters = params.shippingAddressParameters,
            requireShippingMethod = params.requireShippingMethod,
            emailAddressRequired = params.emailAddressRequired
        )
    }
}
