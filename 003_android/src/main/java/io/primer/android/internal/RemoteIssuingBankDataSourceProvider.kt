/*
 * Creates the remote issuing-bank data source by finding an HTTP client in the SDK container and
 * passing it to the constructor. Invoking the object as a function delegates to createDataSource.
 * Modules are tried in iteration order, and the first client that resolves ends the search. Each
 * failure's message is collected for the final error.
 */
package io.primer.android.internal

internal class RemoteIssuingBankDataSourceProvider(private val owner: HttpClientHolder) : () -> RemoteIssuingBankSuspendDataSource {

    // Looks the client up in each module of the SDK container, collecting the failures on the way
    fun createDataSource(): RemoteIssuingBankSuspendDataSource {
        val container = owner.sdkContainer
        val name = PrimerHttpClient::class.java.name
        val errors = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(container)
        var httpClient: PrimerHttpClient? = null
        while (iterator.hasNext()) {
            val module = iterator.next() as MapHolder
            httpClient = try {
                // The entry under the client's class name is either a factory invoked now or a
                // Lazy read for its value. A missing entry is neither, so it throws the
                // unregistered-type error.
                val entry = module.registry()[BindingKey(name, PrimerHttpClient::class)]
                if (entry is Function0<*>) {
                    val value = entry.invoke()
                        ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.http.PrimerHttpClient")
                    value as PrimerHttpClient
                } else {
                    if (entry !is Lazy<*>) {
                        throw IllegalStateException("Unregistered type ${PrimerHttpClient::class}")
                    }
                    val value = entry.value
                        ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.http.PrimerHttpClient")
                    value as PrimerHttpClient
                }
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
            if (httpClient != null) break
        }
        if (httpClient != null) {
            return RemoteIssuingBankSuspendDataSource(httpClient)
        }
        throw IllegalStateException(
            "Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }

    override fun invoke(): RemoteIssuingBankSuspendDataSource {
        return createDataSource()
    }
}
