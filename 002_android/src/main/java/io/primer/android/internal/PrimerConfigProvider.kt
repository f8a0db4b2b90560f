/*
 * Supplies PrimerConfig whenever it is invoked. If the component has its own Koin scope, the
 * config is resolved from that scope. Otherwise it comes from the component's global Koin
 * container. Each call performs a fresh lookup.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PrimerConfigProvider(
    private val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
) : () -> PrimerConfig {

    override fun invoke(): PrimerConfig = if (component is KoinScopeComponent) {
        component.scope.get<PrimerConfig>()
    } else {
        component.getKoin().get<PrimerConfig>()
    }
}
