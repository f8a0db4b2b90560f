/*
 * Declares a function type that builds a VaultedPaymentMethodDeleteDataSource from a Koin scope
 * and parameters, with one object implementing it.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal typealias ServiceDefinition = (Scope, ParametersHolder) -> VaultedPaymentMethodDeleteDataSource

internal object VaultedPaymentMethodDeleteDataSourceDefinition : ServiceDefinition {

    /**
     * The constructor's single argument is fetched from scope by its inferred type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): VaultedPaymentMethodDeleteDataSource =
        VaultedPaymentMethodDeleteDataSource(scope.get())
}
