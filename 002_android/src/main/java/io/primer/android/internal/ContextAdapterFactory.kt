package io.primer.android.internal

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContextAdapterFactory : (Scope, ParametersHolder) -> Any? {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentMethodStore {
        // Builds a new PaymentMethodStore from the scope's Context and ignores the parameters.
        return PaymentMethodStore(scope.get<Context>(null, null))
    }
}
