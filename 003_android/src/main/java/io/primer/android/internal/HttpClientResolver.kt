/*
 * Builds an HttpDataSource around a PrimerHttpClient found in the modules that container.sdk
 * yields. Each module's map is read under a key made of the class name and type. A Function0 entry
 * is called, and a Lazy entry gives its value. Failed modules add their messages to a chain, and
 * the first module that yields a client ends the search.
 */
package io.primer.android.internal

/*
 * Resolves a [PrimerHttpClient] from the SDK modules and wraps it in an [HttpDataSource].
 */

internal class HttpClientDependencies(
    private val container: CoreDependencyModule
) : () -> HttpDataSource {
    /**
     * Returns an [HttpDataSource] for the resolved [PrimerHttpClient]
     * @throws [IllegalStateException]
     */
    override fun invoke(): HttpDataSource {
        val sdk = container.sdk
        val name = PrimerHttpClient::class.java.name
        val chain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(sdk)
        var httpClient: PrimerHttpClient? = null
        while (iterator.hasNext()) {
            val module = iterator.next() as MapHolder
            // Any exception here is caught, including a ClassCastException from a wrong binding,
            // and the search moves on to the next module.
            httpClient = try {
                when (val entry = module.map[BindingKey(name, PrimerHttpClient::class)]) {
                    is Function0<*> -> entry.invoke() as PrimerHttpClient
                    is Lazy<*> -> entry.value as PrimerHttpClient
                    else -> error("Unregistered type ${PrimerHttpClient::class}")
                }
            } catch (e: Exception) {
                chain.add(e.message)
                null
            }
            if (httpClient != null) break
        }
        // If no module yields a client, an IllegalStateException is thrown that lists the non-null
        // messages joined by " -> ".
        val resolvedHttpClient = httpClient ?: error(
            "Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: ${
                chain.filterNotNull().joinToString(" -> ")
            }"
        )
        return HttpDataSource(resolvedHttpClient)
    }
}
