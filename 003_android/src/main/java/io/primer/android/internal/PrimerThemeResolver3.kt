/*
 * Returns a theme taken from the first module of the SDK container whose binding resolves, trying
 * modules one after another through the iterator. Errors raised while reading a module's binding
 * are swallowed into a list. When every module fails, that list becomes the message of the
 * IllegalStateException thrown.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class PrimerThemeResolver3(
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
            theme = try {
                val entry = module.map[BindingKey(name, PrimerTheme::class)]
                // An entry may be a factory function, called anew here, or a Lazy whose value is
                // computed once. The factory check comes first.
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
            // Breaking on the first non-null theme means an earlier module's binding wins over a
            // later one's.
            if (theme != null) break
        }
        if (theme != null) {
            return theme
        }
        throw IllegalStateException(
            "Unable to resolve type ${PrimerTheme::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }
}
