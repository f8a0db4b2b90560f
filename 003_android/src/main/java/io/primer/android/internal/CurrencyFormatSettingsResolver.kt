/*
 * Builds a FormatAmountToDecimalInteractor on demand from a currency format repository and
 * PrimerSettings. The repository comes straight from the registry's own map, while the settings
 * are searched across the containers that container.sdk yields, and the first container that
 * returns them wins. Each invoke repeats both lookups, so a factory binding may hand out fresh
 * objects per call.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

internal class CurrencyFormatSettingsResolver(
    val container: SdkDependencyRegistry,
) : () -> FormatAmountToDecimalInteractor {
    override fun invoke(): FormatAmountToDecimalInteractor {
        // The repository is resolved first, so if the settings lookup then fails, that repository
        // is discarded and the call throws.
        return container.resolveRegistered<CurrencyFormatRepository>().let { currencyFormatRepository ->
            container.sdk.resolve<PrimerSettings>().let { primerSettings ->
                FormatAmountToDecimalInteractor(currencyFormatRepository, primerSettings)
            }
        }
    }

    // Looks the type up in this container's own registry, as a factory or as a lazy value.
    private inline fun <reified T : Any> MapHolder.resolveRegistered(): T =
        when (val registered = map[BindingKey(T::class.java.name, T::class)]) {
            is Function0<*> -> registered.invoke() as T
            is Lazy<*> -> registered.value as T
            else -> error("Unregistered type ${T::class}")
        }

    // Tries every SDK container in turn and collects each failure for the error message.
    private inline fun <reified T : Any> SessionCache.resolve(): T {
        val name = T::class.java.name
        val chain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(this)
        var resolved: T? = null
        while (iterator.hasNext()) {
            val dependencyContainer = iterator.next() as MapHolder
            resolved =
                try {
                    dependencyContainer.resolveRegistered<T>()
                } catch (e: Exception) {
                    // A failed cast, a missing binding or a throwing factory all land here. Only
                    // the message is kept, and null messages are dropped when the chain is joined
                    // with " -> ".
                    chain.add(e.message)
                    null
                }
            if (resolved != null) break
        }
        return resolved
            ?: error(
                "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                    chain.filterNotNull().joinToString(" -> "),
            )
    }
}
