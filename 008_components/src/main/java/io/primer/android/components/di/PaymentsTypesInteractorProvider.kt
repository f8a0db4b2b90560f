/*
 * Builds a new PaymentsTypesInteractor on each call by resolving its dependencies from a
 * ComponentsContainer, so callers can use this provider as a plain factory function.
 */
package io.primer.android.components.di

import io.primer.android.components.implementation.domain.PaymentsTypesInteractor

internal class PaymentsTypesInteractorProvider(
    private val container: ComponentsContainer,
) :
    () -> PaymentsTypesInteractor {
    override fun invoke(): PaymentsTypesInteractor {
        // Arguments are positional. The first is looked up by name, and the third comes from this
        // container rather than sdk(), so reordering constructor parameters breaks the wiring.
        return PaymentsTypesInteractor(
            container.sdk().resolve("CONFIGURATION_INTERACTOR"),
            container.sdk().resolve(),
            container.resolve(),
            container.sdk().resolve(),
            container.sdk().resolve(),
            container.sdk().resolve(),
            container.sdk().resolve(),
        )
    }
}
