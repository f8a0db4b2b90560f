package io.primer.paymentMethodCoreUi.core.ui.navigation

import android.content.Context
import android.content.Intent
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.android.components.ui.activity.HeadlessActivity
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.PaymentMethodLauncherParams

/**
 * Represents a navigator that navigates to a headless activity with a new task.
 *
 * @property context The application context.
 */
class StartNewTaskNavigator(
    override val context: Context
) : StartActivityNavigator<PaymentMethodLauncherParams>(context) {

    /**
     * Navigates to the headless activity with a new task.
     *
     * @param params The navigation parameters.
     */
    override fun navigate(params: PaymentMethodLauncherParams) {
        // This launch is fire-and-forget. Unlike StartActivityForResultNavigator, no result comes
        // back to the caller.
        context.startActivity(
            HeadlessActivity.getLaunchIntent(
                context = context,
                params = params
            ).apply {
                // Needed because context may be the application context rather than an Activity,
                // and Android refuses startActivity from a non-Activity context without this flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }

    /**
     * Checks if this navigator can handle the specified navigation parameters.
     *
     * @param params The navigation parameters.
     * @return `true` if this navigator can handle the parameters, `false` otherwise.
     */
    override fun canHandle(params: NavigationParams): Boolean = params is PaymentMethodLauncherParams
}
