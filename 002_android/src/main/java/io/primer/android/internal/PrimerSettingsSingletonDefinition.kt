/*
 * Koin definition that builds ConfigurationDataSource from the scope's PrimerSettings plus a
 * second dependency whose type is inferred from the constructor.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PrimerSettingsSingletonDefinition : (Scope, ParametersHolder) -> ConfigurationDataSource {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ConfigurationDataSource(scope.get<PrimerSettings>(), scope.get())
}
