/*
 * Supplies a PrimerTheme from Koin each time it is invoked.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PrimerThemeProvider2(
    private val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> PrimerTheme {

    /**
     * Resolves with a null qualifier and null parameters. A component with its own scope resolves
     * from that scope; any other component uses its Koin container.
     */
    override fun invoke(): PrimerTheme {
        val qualifier: Qualifier? = null
        val parameters: ParametersDefinition? = null
        return if (component is KoinScopeComponent) {
            component.scope.get(qualifier, parameters)
        } else {
            component.getKoin().get(qualifier, parameters)
        }
    }
}
