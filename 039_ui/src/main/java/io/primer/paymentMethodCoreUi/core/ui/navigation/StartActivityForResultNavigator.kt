package io.primer.paymentMethodCoreUi.core.ui.navigation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams

/**
 * Represents a navigator that starts an activity for result.
 *
 * @param T The type of navigation parameters.
 * @property launcher The [ActivityResultLauncher] for starting activities for result.
 */
abstract class StartActivityForResultNavigator<out T : NavigationParams>(
    open val launcher: ActivityResultLauncher<Intent>
) : Navigator<T>
