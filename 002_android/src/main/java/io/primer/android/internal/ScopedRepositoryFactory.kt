/*
 * Koin definition that builds ScopedRepository from the scope's ScopedDataSource and fixes its
 * dispatcher to Dispatchers.IO instead of resolving one.
 */
package io.primer.android.internal

import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedRepositoryFactory : (Scope, ParametersHolder) -> ScopedRepository {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ScopedRepository(scope.get<ScopedDataSource>(), Dispatchers.IO)
}
