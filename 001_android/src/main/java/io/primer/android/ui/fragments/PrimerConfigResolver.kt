/*
 * Fetches PrimerConfig on demand from the SDK's registry containers. It uses the first container
 * whose binding produces a value, either by calling a Function0 or by reading a Lazy. Later
 * containers are not visited once one succeeds. If every container fails, one exception lists all
 * collected failure messages joined by arrows.
 */
package io.primer.android.ui.fragments

import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SdkContainerProvider

internal class PrimerConfigResolver(private val thisInject: SdkContainerProvider) : () -> Any {
    // Resolves the dependency from the first SDK container that provides it, collecting the errors of the others.
    override fun invoke(): Any {
        val dependencyName = PrimerConfig::class.java.name
        val dependencyErrorChain = LinkedHashSet<String?>()
        val config =
            RegistryIterators.iterate(thisInject.sdkContainer).asSequence().firstNotNullOfOrNull { container: MapHolder ->
                try {
                    // A null lookup takes the else branch. That error, like a ClassCastException
                    // from a wrong binding, lands in the catch and is added to the chain.
                    when (
                        val dependency =
                            container.map[BindingKey(dependencyName, PrimerConfig::class)]
                    ) {
                        is Function0<*> -> dependency.invoke() as PrimerConfig
                        is Lazy<*> -> dependency.value as PrimerConfig
                        else -> error("Unregistered type ${PrimerConfig::class} for a key $dependencyName")
                    }
                } catch (expected: Exception) {
                    dependencyErrorChain.add(expected.message)
                    null
                }
            }
        // Null messages are dropped, so the chain may be empty even when containers were tried.
        return config ?: error(
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                dependencyErrorChain.filterNotNull().joinToString(" -> "),
        )
    }
}
