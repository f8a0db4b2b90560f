/*
 * Registers a builder for the mock payment method view model factory in a map-backed container,
 * feeding it the mocked-flow finalise interactor resolved from the session cache.
 */
package io.primer.paymentMethodCoreUi.core.ui.mock.di

import io.primer.android.configuration.mock.domain.FinaliseMockedFlowInteractor
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.internal.registerFactory
import io.primer.android.internal.resolve
import io.primer.paymentMethodCoreUi.core.ui.mock.PaymentMethodMockViewModelFactory

internal class PaymentMethodsMockContainer(
    private val sdk: () -> SessionCache,
) : MapHolder() {
    override fun registerInitialDependencies() {
        registerFactory<PaymentMethodMockViewModelFactory> {
            // The session cache comes from the sdk function inside this lambda, so it is fetched
            // when the lambda runs, not at registration.
            PaymentMethodMockViewModelFactory(
                sdk().resolve<FinaliseMockedFlowInteractor>(),
            )
        }
    }
}
