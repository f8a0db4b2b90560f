package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ThemeProvider(
    private val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
) : () -> PrimerTheme {

    override fun invoke(): PrimerTheme {
        // A scope component resolves the theme from its own scope; any other component uses its
        // Koin container.
        return if (component is KoinScopeComponent) {
            component.scope.get(clazz = PrimerTheme::class, null, null)
        } else {
            component.getKoin().get(
                clazz = PrimerTheme::class,
                null,
                null
            )
        }
    }
}
