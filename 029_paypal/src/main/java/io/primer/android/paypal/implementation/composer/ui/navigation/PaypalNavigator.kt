/*
 * Opens a browser URL for the redirect flow. It prefers a custom tab started through the
 * activity-result launcher and falls back to the system browser when custom tabs are unavailable.
 * It accepts only BrowserLauncherParams, so navigate is reached only with that type after
 * canHandle has matched.
 */
package io.primer.android.paypal.implementation.composer.ui.navigation

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.example.customtabs.canLaunchCustomTabs
import com.example.customtabs.launchCustomTab
import com.example.customtabs.openInBrowser

import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.android.paypal.implementation.composer.ui.navigation.launcher.BrowserLauncherParams
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartActivityForResultNavigator

internal data class PaypalNavigator(
    private val activity: Activity,
    override val launcher: ActivityResultLauncher<Intent>
) : StartActivityForResultNavigator<BrowserLauncherParams>(launcher) {

    override fun canHandle(params: NavigationParams): Boolean =
        params is BrowserLauncherParams

    override fun navigate(params: BrowserLauncherParams) {
        // A custom tab is started with the result launcher; the browser fallback is opened without
        // it, and the intent extra records that this path ran.
        if (canLaunchCustomTabs(activity)) {
            launchCustomTab(activity, launcher, params.url)
        } else {
            // Flag that the flow continues in an external browser instead of a custom tab
            activity.intent.putExtra("LAUNCHED_BROWSER", true)
            openInBrowser(activity, params.url)
        }
    }
}
