/*
 * Koin definition that builds a DataRepository from a dependency resolved in the given scope and
 * the IO dispatcher. Passed parameters are ignored.
 */
package io.primer.android.internal

import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IoDispatcherFactory : Function2<Scope, ParametersHolder, DataRepository> {
    override fun invoke(scope: Scope, holder: ParametersHolder): DataRepository {
        return DataRepository(scope.get(), Dispatchers.IO)
    }
}
