/*
 * Builds a PostRequestExecutor around a PrimerHttpClient found in the containers reachable from
 * the SDK container, either through invoke or through resolveHttpClient directly. Containers are
 * tried in iteration order, and the first that yields a client is used. Failures along the way are
 * collected. If no container succeeds, they are reported together in one IllegalStateException.
 */
package io.primer.android.internal

internal class PostRequestExecutorProvider(private val container: StripeAchDependencyModule) :
    () -> PostRequestExecutor {

    fun resolveHttpClient(): PostRequestExecutor {
        val type = PrimerHttpClient::class
        val sdkContainer = StripeAchDependencyModule.getSdk(container)
        val typeName = type.java.name
        val chain = mutableListOf<String?>()
        val iterator = RegistryIterators.iterate(sdkContainer)

        // Stops at the first container that can provide the client.
        val client = iterator.asSequence().mapNotNull { sdkDepsMap ->
            try {
                // Bindings are looked up by class name plus KClass. A Function0 binding is invoked
                // on every resolution, while a Lazy binding returns its cached value.
                when (val dependency = sdkDepsMap.map[BindingKey(typeName, type)]) {
                    is Function0<*> -> dependency.invoke() as PrimerHttpClient

                    is Lazy<*> -> dependency.value as PrimerHttpClient

                    else -> {
                        throw IllegalStateException("Unregistered type $type")
                    }
                }
            } catch (e: Exception) {
                // Each container that fails adds its message to chain. Two failures therefore
                // appear in the final error as two messages joined by " -> ".
                chain.add(e.message)
                null
            }
        }.firstOrNull()

        if (client != null) {
            return PostRequestExecutor(client)
        } else {
            error(
                "Unable to resolve type ${type.java.name} with dependency chain: ${
                    chain.filterNotNull().joinToString(" -> ")
                }"
            )
        }
    }

    override fun invoke(): PostRequestExecutor {
        return resolveHttpClient()
    }
}
