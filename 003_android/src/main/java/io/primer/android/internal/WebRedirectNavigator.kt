package io.primer.android.internal

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.example.customtabs.canLaunchCustomTabs
import com.example.customtabs.launchCustomTab
import com.example.customtabs.openInBrowser
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartActivityForResultNavigator

/**
 * Opens a web redirect's payment page: in a Custom Tab through [launcher], whose result tells that
 * the buyer closed it, or, without Custom Tabs, in the browser, flagged on the activity's intent so
 * that the activity knows the buyer is back when it resumes.
 */
internal class WebRedirectNavigator(
    private val activity: Activity,
    launcher: ActivityResultLauncher<Intent>,
) : StartActivityForResultNavigator<WebRedirectLauncherParams>(launcher) {

    override fun canHandle(params: NavigationParams): Boolean = params is WebRedirectLauncherParams

    override fun navigate(params: WebRedirectLauncherParams) {
        if (canLaunchCustomTabs(activity)) {
            launchCustomTab(activity, launcher, params.paymentUrl)
        } else {
            activity.intent.putExtra("LAUNCHED_BROWSER", true)
            openInBrowser(activity, params.paymentUrl)
        }
    }
}
