package io.primer.paymentMethodCoreUi.core.ui.navigation

import android.content.Context
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams

/**
 * Represents an activity navigator that starts an activity.
 *
 * @param T The type of navigation parameters.
 * @property context The application context.
 */
abstract class StartActivityNavigator<out T : NavigationParams>(
    open val context: Context
) : Navigator<T>
