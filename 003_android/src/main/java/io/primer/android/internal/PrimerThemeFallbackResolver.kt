/*
 * Supplies a theme by searching each module of the SDK container in order and returning the first
 * one that resolves. It is called as a no-argument function. Lookup failures in a module are
 * caught and recorded. If no module succeeds, it throws one IllegalStateException listing them.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class PrimerThemeFallbackResolver(
    private val gateway: SdkContainerProvider
) : () -> PrimerTheme {
    override fun invoke(): PrimerTheme {
        val sdkContainer = gateway.sdkContainer
        val name = PrimerTheme::class.java.name
        val errors = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(sdkContainer)
        var theme: PrimerTheme? = null
        while (iterator.hasNext()) {
            val module = iterator.next() as MapHolder
            // A null factory result, a value that is not a PrimerTheme, or a missing binding each
            // throws here. The exception is caught below, leaving theme null for this module.
            theme = try {
                val entry = module.map[BindingKey(name, PrimerTheme::class)]
                if (entry is Function0<*>) {
                    val value = entry.invoke()
                        ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.ui.settings.PrimerTheme")
                    value as PrimerTheme
                } else {
                    if (entry !is Lazy<*>) {
                        throw IllegalStateException("Unregistered type ${PrimerTheme::class}")
                    }
                    val value = entry.value
                        ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.ui.settings.PrimerTheme")
                    value as PrimerTheme
                }
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
            if (theme != null) break
        }
        if (theme != null) {
            return theme
        }
        // With an empty container the loop never runs, so nothing from the modules is added to the
        // chain in this message.
        throw IllegalStateException(
            "Unable to resolve type ${PrimerTheme::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }
}
