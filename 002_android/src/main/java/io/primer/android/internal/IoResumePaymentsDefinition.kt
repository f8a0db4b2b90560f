/*
 * Koin definition that builds ResumePaymentsRepositoryImpl from the scope's Repository, ignores
 * parameters and fixes the dispatcher to Dispatchers.IO.
 */
package io.primer.android.internal

import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val resumePaymentsRepositoryDefinition = { scope: Scope, _: ParametersHolder ->
    ResumePaymentsRepositoryImpl(
        payRepository = scope.get<Repository>(),
        dispatcher = Dispatchers.IO
    )
}
