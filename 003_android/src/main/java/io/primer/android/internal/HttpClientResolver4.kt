package io.primer.android.internal

import kotlin.Lazy

internal class HttpClientResolver4(
    private val registry: MockConfigurationDependencyModule
) {
    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    fun resolve(): PrimerHttpClientHolder {
        val containers = MockConfigurationDependencyModule.containersOf(registry)
        val name = PrimerHttpClient::class.java.name
        // Starts with the requested type, then collects the messages of failed lookups
        val dependencyChain = mutableListOf<String?>(name)
        // Containers are tried in iteration order and the first one yielding an PrimerHttpClient wins;
        // any lookup or construction failure records its message and moves on.
        val deps = RegistryIterators.iterate(containers).asSequence()
            .firstNotNullOfOrNull { holder ->
                try {
                    // A Function0 definition builds a new client on each call, while a Lazy one
                    // returns its single shared value.
                    when (val definition = holder.map[BindingKey(name, PrimerHttpClient::class)]) {
                        is Function0<*> -> definition.invoke() as PrimerHttpClient
                        is Lazy<*> -> definition.value as PrimerHttpClient
                        else -> throw IllegalStateException("Unregistered type ${PrimerHttpClient::class}")
                    }
                } catch (ex: Exception) {
                    dependencyChain.add(ex.message)
                    null
                }
            }

        // Null messages are dropped, so the chain reads like "PrimerHttpClient -> Unregistered type ...".
        return PrimerHttpClientHolder(deps ?: throw IllegalStateException("Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: ${dependencyChain.filterNotNull().joinToString(" -> ")}"))

    }

}
