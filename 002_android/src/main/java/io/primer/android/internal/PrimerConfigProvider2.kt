/*
 * Resolves PrimerConfig from Koin on each call. It uses the component's own scope when it is a
 * KoinScopeComponent, and otherwise the Koin instance from resolveKoin.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// qualifier and parameters are accepted but the lookup always uses none
internal class PrimerConfigProvider2(
    private val component: KoinComponent,
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null,
) : () -> PrimerConfig {
    /**
     * Lookup is by type alone, so a PrimerConfig definition must be resolvable from the chosen
     * source, or Koin throws.
     */
    override fun invoke(): PrimerConfig =
        if (component is KoinScopeComponent) {
            component.scope.get(qualifier = null, parameters = null)
        } else {
            component.resolveKoin().get(qualifier = null, parameters = null)
        }
}
