/*
 * Resolves PrimerTheme from Koin on each call. It uses the component's scope when it is a
 * KoinScopeComponent, and otherwise the Koin instance from getKoin.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// qualifier and parameters are accepted but the lookup always uses none
internal class PrimerThemeProvider3(
    private val component: KoinComponent,
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null,
) : () -> PrimerTheme {

    /**
     * Nothing is cached here, so whether repeated calls return the same theme depends on how Koin
     * defines it.
     */
    override fun invoke(): PrimerTheme = if (component is KoinScopeComponent) {
        component.scope.get(qualifier = null, parameters = null)
    } else {
        component.getKoin().get(qualifier = null, parameters = null)
    }
}
