package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

/**
 * Resolves a PrimerTheme each time it is invoked, from the SDK container that the provider
 * supplies. It walks the containers that RegistryIterators yields and returns the first whose
 * entry under PrimerTheme's BindingKey produces a theme, either by calling a Function0 or by
 * reading a Lazy value.
 */
internal class PrimerThemeProvider(private val sdk: SdkContainerProvider) : () -> PrimerTheme {
    override fun invoke(): PrimerTheme {
        val sdkContainer = sdk.sdkContainer
        val name = PrimerTheme::class.java.name
        val errors = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(sdkContainer)
        var theme: PrimerTheme?
        // Tries each container in turn and keeps the failure messages for the final error.
        do {
            if (!iterator.hasNext()) {
                theme = null
                break
            }
            val container = iterator.next() as MapHolder
            // A failing container is recorded and skipped; a factory that yields null also fails
            // the cast and is skipped the same way.
            theme = try {
                when (val factory = container.map[BindingKey(name, PrimerTheme::class)]) {
                    is Function0<*> -> factory() as PrimerTheme
                    is Lazy<*> -> factory.value as PrimerTheme
                    else -> error("Unregistered type ${PrimerTheme::class}")
                }
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
        } while (theme == null)
        if (theme != null) {
            return theme
        }
        // Throws IllegalStateException with the non-null messages joined by arrows when no
        // container succeeded.
        error(
            "Unable to resolve type ${PrimerTheme::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }
}
