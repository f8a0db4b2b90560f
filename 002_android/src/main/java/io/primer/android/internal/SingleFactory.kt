/*
 * Koin definition that returns a new SingleDependency on every call, ignoring the scope and
 * parameters.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return SingleDependency()
    }
}
