/*
 * Koin definition that ignores scope and parameters, returning a new SingleInstance on each call.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyInstanceFactory : (Scope, ParametersHolder) -> Any? {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        return SingleInstance()
    }
}
