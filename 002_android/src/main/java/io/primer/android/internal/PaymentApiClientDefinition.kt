/*
 * Koin factory that creates a NetworkClient, with its two constructor arguments resolved from the
 * scope by type.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentApiClientDefinition : Function2<Scope, ParametersHolder, NetworkClient> {

    override fun invoke(p1: Scope, p2: ParametersHolder): NetworkClient = NetworkClient(
        p1.get(),
        p1.get()
    )
}
