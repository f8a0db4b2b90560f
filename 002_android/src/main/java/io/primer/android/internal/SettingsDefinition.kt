/*
 * Koin definition that returns the settings held by the PrimerConfig captured at construction,
 * ignoring the scope and the parameters on each resolution.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SettingsDefinition(
    private val config: PrimerConfig
) : Function2<Scope, ParametersHolder, PrimerSettings> {

    override fun invoke(scope: Scope, params: ParametersHolder): PrimerSettings = config.settings
}
