/*
 * Supplies the navigators for PayPal, chosen by which context the caller has. With only a Context,
 * it offers a navigator that starts a new task. With an Activity and a result launcher, it offers
 * PaypalNavigator, which handles browser launch params.
 */
package io.primer.android.paypal.implementation.composer.ui.navigation.handler

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.android.paypal.implementation.composer.ui.navigation.PaypalNavigator
import io.primer.paymentMethodCoreUi.core.ui.navigation.Navigator
import io.primer.paymentMethodCoreUi.core.ui.navigation.PaymentMethodContextNavigationHandler
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartNewTaskNavigator

internal class PaypalNavigationHandler : PaymentMethodContextNavigationHandler {

    override fun getSupportedNavigators(
        context: Context
    ): List<Navigator<NavigationParams>> =
        listOf(StartNewTaskNavigator(context))

    /**
     * Each overload returns a one-element list, so only one navigator is offered for each kind of
     * context.
     */
    override fun getSupportedNavigators(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>
    ): List<Navigator<NavigationParams>> =
        listOf(PaypalNavigator(activity, launcher))
}
