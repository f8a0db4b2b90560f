/*
 * Supplies the PrimerTheme bound in the session's SDK container, taking the first registered
 * container that yields one.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class PrimerThemeResolver(
    private val sdkSession: SdkContainerProvider,
) : () -> PrimerTheme {
    override fun invoke(): PrimerTheme {
        val sdkContainer = sdkSession.sdkContainer
        val name = PrimerTheme::class.java.name
        val errorFeed = mutableListOf<String?>()

        // Each registered module is asked in turn; failures are kept to describe the dependency chain.
        return RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { container ->
            try {
                // A factory binding is called on every resolution and a Lazy gives its stored
                // value; a missing or any other binding counts as a failure.
                when (val dependency = container.map[BindingKey(name, PrimerTheme::class)]) {
                    is Function0<*> -> dependency() as PrimerTheme
                    is Lazy<*> -> dependency.value as PrimerTheme
                    else -> error("Unregistered type ${PrimerTheme::class}")
                }
            } catch (e: Exception) {
                // Failed casts are recorded here too, and null messages are dropped when the chain
                // is joined.
                errorFeed.add(e.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${PrimerTheme::class.java.name} with dependency chain: " +
                errorFeed.filterNotNull().joinToString(" -> ")
        )
    }
}
