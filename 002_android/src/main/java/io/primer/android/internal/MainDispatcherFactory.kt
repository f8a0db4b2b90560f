/*
 * Koin definition that builds a ConfigRepository bound to the main dispatcher, using neither the
 * scope nor the passed parameters.
 */
package io.primer.android.internal

import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MainDispatcherFactory : Function2<Scope, ParametersHolder, ConfigRepository> {
    override fun invoke(scope: Scope, holder: ParametersHolder): ConfigRepository {
        return ConfigRepository(Dispatchers.Main)
    }
}
