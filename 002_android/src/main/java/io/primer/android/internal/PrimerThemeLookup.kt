/*
 * Function object that resolves the PrimerTheme from Koin. It uses the component's own scope when
 * the component is a scope component, and the global Koin container otherwise.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PrimerThemeLookup(
    private val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> PrimerTheme {
    override fun invoke(): PrimerTheme =
        if (component is KoinScopeComponent) {
            // The requested type is inferred from the PrimerTheme return type.
            component.scope.get(
                qualifier = null,
                parameters = null
            )
        } else {
            component.getKoin().get(qualifier = null, parameters = null)
        }
}
