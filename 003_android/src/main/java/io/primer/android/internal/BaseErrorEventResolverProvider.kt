/*
 * Finds the BaseErrorEventResolver bound in the registries reachable through the SDK container and
 * returns it unwrapped. Each registry is tried in iteration order, the first instance found ends
 * the search, and every failure message is kept for the final error.
 */
package io.primer.android.internal

import kotlin.collections.filterNotNull
import kotlin.collections.joinToString

internal class BaseErrorEventResolverProvider(private val container: SdkContainerProvider) :
    () -> BaseErrorEventResolver {

    override fun invoke(): BaseErrorEventResolver {
        val sdkContainer = container.sdkContainer
        val name = BaseErrorEventResolver::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(sdkContainer)
        var resolver: BaseErrorEventResolver? = null
        // Tries each registered container in turn, collecting the failure messages.
        while (iterator.hasNext()) {
            val dependencyContainer = iterator.next() as MapHolder
            resolver = try {
                // A registered function is called for a value and a Lazy supplies its value;
                // absence or a wrong type throws and is caught.
                when (val registered =
                    dependencyContainer.map[BindingKey(name, BaseErrorEventResolver::class)]) {
                    is Function0<*> -> registered.invoke() as BaseErrorEventResolver
                    is Lazy<*> -> registered.value as BaseErrorEventResolver
                    else -> error("Unregistered type ${BaseErrorEventResolver::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
                null
            }
            if (resolver != null) break
        }
        // Throws when every registry failed, joining the non-null messages with " -> ".
        return resolver ?: throw IllegalStateException(
            "Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: ${
                dependencyChain.filterNotNull().joinToString(" -> ")
            }"
        )
    }
}
