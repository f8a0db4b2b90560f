/*
 * Builds a BankSelectorViewModel for Koin. Both bank interactors come from the scope named
 * "BANK_SELECTOR_SCOPE", and analytics comes from the calling scope.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BankSelectorViewModelFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // The ParametersHolder argument is ignored, so callers cannot pass values into the view
        // model.
        return BankSelectorViewModel(
            p1.getScope("BANK_SELECTOR_SCOPE").get<BankIssuerInteractor>(),
            p1.getScope("BANK_SELECTOR_SCOPE").get<BankFilterInteractor>(),
            p1.get<AnalyticsInteractor>()
        )
    }
}
