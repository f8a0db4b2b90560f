/*
 * Koin definition that builds PaymentInputDataInteractor with all ten constructor arguments
 * resolved from the scope by inferred type; a missing definition fails only when this is invoked.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentInteractorFactory : (Scope, ParametersHolder) -> PaymentInputDataInteractor {
    override fun invoke(scope: Scope, params: ParametersHolder) = PaymentInputDataInteractor(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
