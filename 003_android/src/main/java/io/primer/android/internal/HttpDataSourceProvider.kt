/*
 * Builds an HttpDataSource by searching the containers that RegistryIterators yields for sdk until
 * one provides a PrimerHttpClient. A binding may be a factory function, which is invoked, or a
 * Lazy, whose value is read. If no container succeeds, it fails with the collected error messages.
 */
package io.primer.android.internal


internal class HttpDataSourceProvider(
    private val dependencyContainer: HttpDataSourceDependencyModule,
) : () -> HttpDataSource {
    override fun invoke(): HttpDataSource {
        val sdk = dependencyContainer.sdk
        val name = PrimerHttpClient::class.java.name
        val errors = ArrayList<String?>()
        var httpClient: PrimerHttpClient? = null
        // Takes the client from the first container that can provide it.
        for (container in RegistryIterators.iterate(sdk)) {
            try {
                httpClient = when (val value = container.map[BindingKey(name, PrimerHttpClient::class)]) {
                    is Function0<*> -> value.invoke() as PrimerHttpClient
                    is Lazy<*> -> value.value as PrimerHttpClient
                    else -> throw IllegalStateException("Unregistered type ${PrimerHttpClient::class}")
                }
            } catch (exception: Exception) {
                // Records why this container failed and moves on to the next one; the break below
                // ends the search at the first success.
                errors.add(exception.message)
                continue
            }
            break
        }
        if (httpClient != null) {
            return HttpDataSource(httpClient)
        }
        // Reached when no container produced a client; the messages are joined with arrows in
        // search order, and the chain is empty if there were no containers.
        error("Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}")
    }
}
