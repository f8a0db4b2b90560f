/*
 * Builds a PaymentRepository for Koin, pulling its API, config store and configuration data source
 * from the given scope and pinning its dispatcher to Dispatchers.IO.
 */
package io.primer.android.internal

import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition of [PaymentRepository].
 */
internal object PaymentRepositoryDefinition : (Scope, ParametersHolder) -> PaymentRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentRepository {
        return PaymentRepository(
            paymentApi = scope.get(),
            configStoreRepository = scope.get(),
            configurationDataSource = scope.get(),
            dispatchers = Dispatchers.IO
        )
    }
}
