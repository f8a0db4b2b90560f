/*
 * Resolves a PrimerTheme by trying each container in the SDK container in turn. It returns the
 * first binding that yields a theme, and otherwise throws with the failure messages it collected.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class PrimerThemeResolver4(private val sdkInstance: SdkContainerProvider) : () -> PrimerTheme {
    override fun invoke(): PrimerTheme {
        val sdkContainer = sdkInstance.sdkContainer
        val name = PrimerTheme::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        val containers = RegistryIterators.iterate(sdkContainer)
        var theme: PrimerTheme? = null
        // The first container that can provide the theme wins; failures are collected for the error message.
        while (containers.hasNext()) {
            val container = containers.next() as MapHolder
            theme = try {
                // A binding keyed by the theme's class name and type may be a factory, invoked on
                // every resolve, or a Lazy whose value is computed once. Anything else counts as
                // unregistered, and a failed cast is caught as well.
                when (val binding = container.map[BindingKey(name, PrimerTheme::class)]) {
                    is Function0<*> -> binding.invoke() as PrimerTheme
                    is Lazy<*> -> binding.value as PrimerTheme
                    else -> throw
                    IllegalStateException("Unregistered type ${PrimerTheme::class}")
                }
            } catch (error: Exception) {
                // Errors with null messages are added too, but filterNotNull drops them when the
                // final message is built.
                dependencyChain.add(error.message)
                null
            }
            if (theme != null) {
                break
            }
        }
        return theme ?: throw
        IllegalStateException(
            "Unable to resolve type ${PrimerTheme::class.java.name} with dependency " +
                "chain: ${dependencyChain.filterNotNull().joinToString(" -> ")}",
        )
    }
}
