/*
 * Koin definition that ignores its scope and parameters and always yields the "CHECKOUT_SESSION"
 * session type.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CheckoutSessionFactory : (Scope, ParametersHolder) -> SessionType {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionType =
        SessionType("CHECKOUT_SESSION")
}
