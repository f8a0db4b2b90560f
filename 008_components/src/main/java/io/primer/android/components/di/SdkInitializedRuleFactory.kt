/*
 * Creates an SdkInitializedRule backed by a ConfigurationRepository taken from the registries
 * reachable from the container that componentsContainer.sdk returns. Registries are searched in
 * order, and the first successful resolution is used. Failures are recorded and only raised as one
 * combined IllegalStateException when no registry provides the repository.
 */
package io.primer.android.components.di

import io.primer.android.components.assets.validation.SdkInitializedRule
import io.primer.android.configuration.domain.repository.ConfigurationRepository
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators

internal class SdkInitializedRuleFactory(
    private val componentsContainer: ComponentsContainer,
) : () -> SdkInitializedRule {

    override operator fun invoke(): SdkInitializedRule {
        // Fetched on every call, so each rule is bound to the container as it is at creation time.
        val container = componentsContainer.sdk.invoke()
        val dependencyName = ConfigurationRepository::class.java.name
        // Keyed on ConfigurationRepository, unlike the analytics-based factories beside it.
        val dependency = BindingKey(
            dependencyName,
            ConfigurationRepository::class
        )
        // Identical failure messages from different registries are kept only once.
        val errorMessages = mutableSetOf<String?>()

        return SdkInitializedRule(
            RegistryIterators.iterate(container).asSequence().firstNotNullOfOrNull {
                // An unregistered key gives null and throws from the else branch. A Function0 is
                // invoked for each resolution, and a Lazy is built once. A binding of another type
                // fails the cast and is caught.
                try {
                    @Suppress("UNCHECKED_CAST")
                    when(val value = it.map[dependency]) {
                        is Function0<*> -> value.invoke() as ConfigurationRepository
                        is Lazy<*> -> value.value as ConfigurationRepository
                        else -> throw IllegalStateException(
                            "Unregistered type ${ConfigurationRepository::class} for a key $dependencyName"
                        )
                    }
                } catch (e: Exception) {
                    // Yielding null here moves the search on to the next registry rather than
                    // failing immediately.
                    errorMessages.add(e.message)
                    null
                }
            } ?: throw IllegalStateException(
                "Unable to resolve type $dependencyName with dependency chain: " +
                    errorMessages.filterNotNull().joinToString(" -> ")
            )
        )
    }
}
