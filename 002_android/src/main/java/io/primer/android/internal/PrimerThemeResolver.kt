/*
 * Looks up the PrimerTheme from the component's own Koin scope when it has one, otherwise from
 * whatever resolveKoin returns for the component.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

internal class PrimerThemeResolver(
    private val component: KoinComponent
) {
    operator fun invoke(): PrimerTheme {
        return if (component is KoinScopeComponent) {
            component.scope.get()
        } else {
            resolveKoin(component).get()
        }
    }
}
