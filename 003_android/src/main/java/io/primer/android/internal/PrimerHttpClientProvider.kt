/*
 * Supplies a PrimerHttpClientHolder that wraps a PrimerHttpClient. The client is resolved from the
 * containers that RegistryIterators yields for the component's container. invoke delegates to
 * createHttpClient, which wraps the result of resolveHttpClient, so each call builds a new holder
 * around whatever the bindings return.
 */
package io.primer.android.internal

internal class PrimerHttpClientProvider(
    private val component: ComponentHolder
) : () -> PrimerHttpClientHolder {

    /**
     * Provides the instance.
     *
     * @return instance.
     */
    override fun invoke(): PrimerHttpClientHolder {
        return createHttpClient()
    }

    internal fun createHttpClient(): PrimerHttpClientHolder {
        return PrimerHttpClientHolder(resolveHttpClient())
    }

    private fun resolveHttpClient(): PrimerHttpClient {
        val name = PrimerHttpClient::class.java.name
        val exceptionHolder = mutableListOf<String?>()
        var httpClient: PrimerHttpClient? = null
        // Looks the type up in every registered container until one provides it
        for (container in RegistryIterators.iterate(ComponentHolder.getContainer(component))) {
            // A missing binding, a provider that throws or a value of another type all fail here.
            // The message is kept and the next container is tried.
            httpClient = try {
                when (val value = container.map[BindingKey(name, PrimerHttpClient::class)]) {
                    is Function0<*> -> value.invoke() as PrimerHttpClient
                    is Lazy<*> -> value.value as PrimerHttpClient
                    else -> throw IllegalStateException("Unregistered type ${PrimerHttpClient::class}")
                }
            } catch (e: Exception) {
                exceptionHolder.add(e.message)
                null
            }
            if (httpClient != null) {
                break
            }
        }
        // A null client here means every container failed. The error then joins the collected
        // messages with " -> " in visit order, and an empty container sequence leaves the chain
        // empty.
        return httpClient
            ?: throw IllegalStateException(
                "Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: " +
                        exceptionHolder
                            .filterNotNull()
                            .joinToString(separator = " -> ")
            )
    }
}
