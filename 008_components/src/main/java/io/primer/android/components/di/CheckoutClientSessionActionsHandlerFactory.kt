/*
 * Builds a DefaultCheckoutClientSessionActionsHandler on each invoke, pulling its two dependencies
 * from different scopes of the components container.
 */
package io.primer.android.components.di

import io.primer.android.analytics.domain.repository.AnalyticsRepository
import io.primer.android.clientSessionActions.domain.handlers.CheckoutClientSessionActionsHandler
import io.primer.android.components.implementation.completion.DefaultCheckoutClientSessionActionsHandler
import io.primer.android.payments.core.helpers.CheckoutErrorHandler

@Suppress("UnusedPrivateMember")
internal class CheckoutClientSessionActionsHandlerFactory(private val container: ComponentsContainer) :
    () ->
    CheckoutClientSessionActionsHandler {

    override operator fun invoke(): CheckoutClientSessionActionsHandler {
        // AnalyticsRepository comes from the SDK-level container reached through sdk(), while
        // CheckoutErrorHandler is resolved from this components container itself, so each must be
        // registered in its own scope before invoke runs.
        return DefaultCheckoutClientSessionActionsHandler(
            container.sdk()
                .resolve<AnalyticsRepository>(),
            container.resolve<CheckoutErrorHandler>(),
        )
    }
}
