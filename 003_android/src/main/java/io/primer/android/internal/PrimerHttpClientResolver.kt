/*
 * Two resolvers look up the PrimerHttpClient binding in each session-cache registry in turn and
 * wrap the first instance found, one as an HttpClientWrapper and the other as a
 * CustomerTokenClient. A binding stored as a function is called on each lookup, while a Lazy
 * yields its cached value. Any other entry, or any thrown exception, is recorded and the next
 * registry is tried. If no registry yields a client, an IllegalStateException lists the recorded
 * messages joined by arrows.
 */
package io.primer.android.internal

import kotlin.jvm.internal.Lambda

internal class PrimerHttpClientResolver(
    private val container: NetworkContainer
) : Lambda<HttpClientWrapper>(0), () -> HttpClientWrapper {

    override fun invoke(): HttpClientWrapper {
        val registries = container.sessionCache
        val typeName = PrimerHttpClient::class.java.name
        // Holds one message per failed registry. Null messages are kept here but filtered out of
        // the error text.
        val chain = mutableListOf<String?>()

        var instance: PrimerHttpClient? = null
        val iterator = registries.iterator()
        while (iterator.hasNext()) {
            val registry = iterator.next()
            instance = try {
                // The key pairs the class's JVM name with its KClass, so it must equal the key the
                // binding was stored under.
                when (val existing = registry.map[BindingKey(typeName, PrimerHttpClient::class)]) {
                    is Function0<*> -> existing() as PrimerHttpClient
                    is Lazy<*> -> existing.value as PrimerHttpClient
                    else -> throw IllegalStateException("Unregistered type ${PrimerHttpClient::class}")
                }
            } catch (ex: Exception) {
                chain.add(ex.message)
                null
            }
            // The first registry that yields a client wins, and later registries are not
            // consulted.
            if (instance != null) break
        }

        if (instance != null) return HttpClientWrapper(instance)

        // For example, two registries failing with messages A and B give "...dependency chain: A
        // -> B".
        throw IllegalStateException(
            "Unable to resolve type $typeName with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}"
        )
    }
}

internal class PrimerHttpClientResolver3(val module: KlarnaDependencyModule) : () -> CustomerTokenClient {
    override fun invoke(): CustomerTokenClient {
        return resolve()
    }

    fun resolve(): CustomerTokenClient {
        val sessionCache = module.sessionCache
        val key = PrimerHttpClient::class.java.getName()
        var instance: PrimerHttpClient? = null
        val resolvingChain: MutableCollection<String?> = CollectionFactory.create(key, "getName(...)")
        val iterator = RegistryIterators.iterate(sessionCache)
        // Stops at the first registry that yields a client, like the break in the resolver above.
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
                resolvingChain.add(ex.message)
                instance = null
            }
        }
        if (instance != null) {
            return CustomerTokenClient(instance)
        }
        throw IllegalStateException("Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: ${resolvingChain.filterNotNull().joinToString(" -> ")}")
    }
}
