/*
 * Resolves a BaseErrorEventResolver from the component's own scope when it has one, and otherwise
 * from the global Koin container.
 */
package io.primer.android.internal

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

internal class KoinScopeResolver(private val component: KoinComponent) : () -> BaseErrorEventResolver {

    override fun invoke(): BaseErrorEventResolver = when (component) {
        is KoinScopeComponent -> component.scope.get()
        else -> component.getKoin().get()
    }
}
