package io.primer.paymentMethodCoreUi.core.ui.navigation

import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams

/**
 * Represents a navigator interface for navigating to different destinations.
 *
 * @param T The type of navigation parameters.
 */
interface Navigator<out T : NavigationParams> {

    /**
     * Navigates to the destination specified by the navigation parameters.
     *
     * @param params The navigation parameters.
     */
    fun navigate(params: @UnsafeVariance T)

    /**
     * Checks if the navigator can handle the specified navigation parameters.
     *
     * @param params The navigation parameters.
     * @return `true` if the navigator can handle the parameters, `false` otherwise.
     */
    fun canHandle(params: NavigationParams): Boolean
}
