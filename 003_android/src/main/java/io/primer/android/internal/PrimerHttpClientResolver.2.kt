package io.primer.android.internal

internal class PrimerHttpClientResolver3(val module: DependencyContainer7) : () -> CustomerTokenClient {
    override fun invoke(): CustomerTokenClient {
        return resolve()
    }

    /**
     * Registries are tried in iterator order, and the first one that yields an instance wins. A
     * definition may be a factory or a Lazy.
     */
    fun resolve(): CustomerTokenClient {
        val sessionCache = module.sessionCache
        val key = PrimerHttpClient::class.java.getName()
        var instance: PrimerHttpClient? = null
        val resolvingChain: MutableCollection<String?> = CollectionFactory.create(key, "getName(...)")
        val iterator = RegistryIterators.iterate(sessionCache)
        while (instance == null && iterator.hasNext()) {
            val registry = iterator.next()
            try {
                val function = registry.map.get(BindingKey(key, PrimerHttpClient::class))

                if (function is Function0<*>) {
                    instance = function.invoke() as PrimerHttpClient
                } else if (function is Lazy<*>) {
                    instance = function.value as PrimerHttpClient
                } else {
                    throw IllegalStateException("Unregistered type ${PrimerHttpClient::class}")
                }
            } catch (ex: Exception) {
                // Each failure message joins the chain reported in the final exception; null
                // messages are dropped.
                resolvingChain.add(ex.message)
                instance = null
            }
        }
        if (instance != null) {
            return CustomerTokenClient(instance)
        }
        // Reached only when no registry produced an instance.
        throw IllegalStateException("Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: ${resolvingChain.filterNotNull().joinToString(" -> ")}")
    }
}
