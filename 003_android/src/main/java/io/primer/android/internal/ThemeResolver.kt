/*
 * Resolves the PrimerTheme by searching the containers that RegistryIterators yields from
 * registry.sdkContainer and returning the first theme found. When no container supplies one, the
 * elvis throws IllegalStateException with the non-null failure messages joined by " -> ". Each
 * invoke searches again.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class ThemeResolver(private val registry: SdkContainerProvider) :
    Function0<PrimerTheme> {

    public override operator fun invoke(): PrimerTheme {
        val sdkContainer = registry.sdkContainer
        val name = PrimerTheme::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(sdkContainer)
        var theme: PrimerTheme? = null
        // The first container that provides the type wins; each failure is recorded in the chain.
        while (iterator.hasNext()) {
            val container = iterator.next()
            // A missing key, a throwing factory or a failed cast is caught and yields null, so the
            // search moves on to the next container.
            theme = try {
                when (val registered = container.map[BindingKey(name, PrimerTheme::class)]) {
                    is Function0<*> -> registered.invoke() as PrimerTheme
                    is Lazy<*> -> registered.value as PrimerTheme
                    else -> error("Unregistered type ${PrimerTheme::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
                null
            }
            if (theme != null) break
        }
        return theme
            ?: throw IllegalStateException("Unable to resolve type ${PrimerTheme::class.java.name} with dependency chain: ${dependencyChain.filterNotNull().joinToString(" -> ")}")
    }
}
