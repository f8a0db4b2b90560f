package io.primer.android.internal

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContextAdapterFactory : (Scope, ParametersHolder) -> Any? {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BatteryStatusDataSource {
        // Builds a new BatteryStatusDataSource from the scope's Context and ignores the parameters.
        return BatteryStatusDataSource(scope.get<Context>(null, null))
    }
}
