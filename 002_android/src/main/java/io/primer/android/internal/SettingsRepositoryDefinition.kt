/*
 * Koin definition that builds a PaymentMethodCheckerProvider each time it is invoked, resolving
 * its single dependency from the scope by type and ignoring the parameters.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsRepositoryDefinition :
    Function2<Scope, ParametersHolder, PaymentMethodCheckerProvider> {

    override fun invoke(scope: Scope, params: ParametersHolder): PaymentMethodCheckerProvider {
        return PaymentMethodCheckerProvider(
            scope.get()
        )
    }
}
