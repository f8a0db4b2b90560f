/*
 * Resolves a payment method view factory through Koin, from the component's own scope when it is a
 * KoinScopeComponent and from the global Koin container otherwise.
 */
package io.primer.android.internal

import io.primer.android.components.ui.views.PrimerPaymentMethodViewFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ViewFactoryResolver(
    private val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) {

    operator fun invoke(): PrimerPaymentMethodViewFactory {
        return when (component) {
            is KoinScopeComponent -> component.scope.get()
            else -> component.getKoin().get()
        }
    }
}
