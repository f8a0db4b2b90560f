/*
 * Koin factory function that builds a ClientSessionService, resolving both constructor arguments
 * from the given scope by their inferred types.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComponentFactory :
    (
    Scope,
    ParametersHolder
) -> ClientSessionService {
    override fun invoke(scope: Scope, params: ParametersHolder): ClientSessionService {
        return ClientSessionService(
            scope.get(),
            scope.get()
        )
    }
}
