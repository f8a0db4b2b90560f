/*
 * Koin definition that ignores its parameters and builds a new AsyncStatusHolder around the
 * AsyncPaymentMethodStatusDataSource found in the given scope.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedDependencyFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return AsyncStatusHolder(p1.get<AsyncPaymentMethodStatusDataSource>())
    }
}
