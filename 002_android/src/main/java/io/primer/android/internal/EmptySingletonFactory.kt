/*
 * Koin definition that ignores its scope and parameters and returns a new
 * UncaughtExceptionReporter on every call.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmptySingletonFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return UncaughtExceptionReporter()
    }
}
