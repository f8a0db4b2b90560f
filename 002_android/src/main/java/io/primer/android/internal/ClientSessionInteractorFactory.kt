/*
 * Koin factory that builds a ClientSessionInteractor from the local configuration data source and
 * config repository resolved in the given scope, ignoring the parameters.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClientSessionInteractorFactory : (Scope, ParametersHolder) -> ClientSessionInteractor {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ClientSessionInteractor {
        return ClientSessionInteractor(
            localConfigurationDataSource = scope.get(),
            configRepository = scope.get()
        )
    }
}
