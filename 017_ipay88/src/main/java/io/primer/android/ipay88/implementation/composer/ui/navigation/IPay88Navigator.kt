/*
 * Launches the native iPay88 activity for a real payment. navigate converts this module's launcher
 * params into the IPay88LauncherParams type and starts the resulting intent through the result
 * launcher. The activity's result is then delivered to that launcher's registered callback.
 */
package io.primer.android.ipay88.implementation.composer.ui.navigation

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import io.primer.android.ipay88.implementation.composer.ui.navigation.extension.toIPay88LauncherParams
import io.primer.android.ipay88.implementation.composer.ui.navigation.launcher.IPay88ActivityLauncherParams
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.ipay88.api.ui.NativeIPay88Activity
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartActivityForResultNavigator

internal data class IPay88Navigator(
    private val context: Context,
    override val launcher: ActivityResultLauncher<Intent>,
) : StartActivityForResultNavigator<IPay88ActivityLauncherParams>(launcher) {
    /**
     * The conversion copies each field one to one through toIPay88LauncherParams before the intent
     * is built.
     */
    override fun navigate(params: IPay88ActivityLauncherParams) {
        launcher.launch(
            NativeIPay88Activity.getLaunchIntent(context, params.toIPay88LauncherParams()),
        )
    }

    override fun canHandle(params: NavigationParams): Boolean = params is IPay88ActivityLauncherParams
}
