/*
 * Resolves the PrimerTheme from Koin on each call, using the component's own scope when it has one
 * and the global container otherwise.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PrimerThemeProvider4 (
    private val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): () -> PrimerTheme {
    override fun invoke(): PrimerTheme {
        val koinComponent = this.component
        // Scope components resolve from their own scope, so a theme bound to that scope is found.
        if (koinComponent is KoinScopeComponent) {
            return koinComponent.scope.get(PrimerTheme::class, null, null)
        }
        // Plain components fall back to the root Koin instance.
        return koinComponent.getKoin().get(PrimerTheme::class, null, null)
    }

}
