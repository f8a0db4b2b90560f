/*
 * Starts the native 3DS activity for a Google Pay payment through an activity-result launcher, so
 * the result goes to whoever registered that launcher. canHandle picks out the matching params
 * type, and navigate copies their 3DS versions, token and card network into the 3DS launch params.
 */
package io.primer.android.googlepay.implementation.composer.ui.navigation

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.android.threeds.ui.ThreeDsActivity
import io.primer.android.threeds.ui.launcher.ThreeDsActivityLauncherParams
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartActivityForResultNavigator

data class GooglePay3DSNavigator(
    private val context: Activity,
    override val launcher: ActivityResultLauncher<Intent>
) : StartActivityForResultNavigator<GooglePayNative3DSActivityLauncherParams>(launcher) {

    /**
     * Matches on type alone, so any GooglePayNative3DSActivityLauncherParams is accepted whatever
     * its field values.
     */
    override fun canHandle(params: NavigationParams): Boolean =
        params is GooglePayNative3DSActivityLauncherParams

    override fun navigate(params: GooglePayNative3DSActivityLauncherParams) {
        launcher.launch(
            ThreeDsActivity.getLaunchIntent(
                context,
                ThreeDsActivityLauncherParams(
                    supportedThreeDsVersions = params.supportedThreeDsVersions,
                    paymentMethodToken = params.paymentMethodToken,
                    cardNetwork = params.cardNetwork
                )
            )
        )
    }
}
