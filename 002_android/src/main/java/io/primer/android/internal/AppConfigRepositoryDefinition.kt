/*
 * Koin factory that builds an AppConfigRepository, resolving both constructor arguments from the
 * given scope by type; parameters go unused.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppConfigRepositoryDefinition : Function2<Scope, ParametersHolder, AppConfigRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AppConfigRepository = AppConfigRepository(
        p1.get(),
        p1.get()
    )
}
