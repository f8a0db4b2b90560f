package io.primer.paymentMethodCoreUi.core.ui.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.android.paymentmethods.core.ui.navigation.PaymentMethodNavigationHandler

/**
 * Provides the [Navigator]s supported by a payment method.
 */
internal interface PaymentMethodContextNavigationHandler : PaymentMethodNavigationHandler {

    /**
     * Gets the supported [Navigator]s.
     *
     * @param context The application context.
     * @return The supported [Navigator]s
     */
    fun getSupportedNavigators(context: Context): List<Navigator<NavigationParams>>

    /**
     * Gets the supported [Navigator]s for Activities.
     *
     * @param activity The activity.
     * @param launcher The [ActivityResultLauncher] to start new activities.
     * @return The supported [Navigator]s.
     */
    fun getSupportedNavigators(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>
    ): List<Navigator<NavigationParams>>
}
