/*
 * Koin definition that builds a ClientSessionRepository from three dependencies resolved by type
 * from the scope; resolution fails if any of them is not registered.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TokenizationRepositoryDefinition :
    Function2<Scope, ParametersHolder, ClientSessionRepository> {

    override fun invoke(scope: Scope, paramHolder: ParametersHolder): ClientSessionRepository =
        ClientSessionRepository(
            scope.get(),
            scope.get(),
            scope.get()
        )
}
