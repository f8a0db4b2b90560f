/*
 * Tells the shared navigation layer which navigators can serve this payment method. With only a
 * context, it offers a single new-task navigator. With an activity and a result launcher, it
 * offers the real and mock iPay88 navigators, both bound to that same launcher. Each of them uses
 * canHandle to pick out the one params type it accepts.
 */
package io.primer.android.ipay88.implementation.composer.ui.navigation.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import io.primer.android.ipay88.implementation.composer.ui.navigation.IPay88MockNavigator
import io.primer.android.ipay88.implementation.composer.ui.navigation.IPay88Navigator
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.paymentMethodCoreUi.core.ui.navigation.Navigator
import io.primer.paymentMethodCoreUi.core.ui.navigation.PaymentMethodContextNavigationHandler
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartNewTaskNavigator

internal class IPay88NavigationHandler : PaymentMethodContextNavigationHandler {
    override fun getSupportedNavigators(context: Context): List<Navigator<NavigationParams>> =
        listOf(StartNewTaskNavigator(context))

    override fun getSupportedNavigators(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
    ): List<Navigator<NavigationParams>> =
        listOf(
            IPay88Navigator(activity, launcher),
            IPay88MockNavigator(activity, launcher),
        )
}
