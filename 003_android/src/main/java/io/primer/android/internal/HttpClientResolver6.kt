/*
 * Looks up the registered PrimerHttpClient across the session cache's scopes in iteration order
 * and wraps the first one found in an HttpDataSource. A scope whose lookup fails adds its error
 * message to a chain, and if no scope yields a client the method throws with that whole chain.
 */
package io.primer.android.internal

internal class HttpClientResolver(private val container: DependencyContainer) : Function0<HttpDataSource> {
    override fun invoke(): HttpDataSource {
        val name = PrimerHttpClient::class.java.name
        val dependencyChain = mutableListOf<String?>()
        var resolved: PrimerHttpClient? = null
        // Each container is tried in turn; failure messages are collected for the error below.
        for (scope in RegistryIterators.iterate(container.sessionCache)) {
            resolved =
                try {
                    // A Function0 binding is called on every lookup, while a Lazy binding is built
                    // once and reused; a missing key reaches the else branch and its error is
                    // caught below like any other.
                    when (val dependency = scope.map[BindingKey(name, PrimerHttpClient::class)]) {
                        is Function0<*> -> dependency.invoke() as PrimerHttpClient
                        is Lazy<*> -> dependency.value as PrimerHttpClient
                        else -> error("Unregistered type ${PrimerHttpClient::class}")
                    }
                } catch (e: Exception) {
                    dependencyChain.add(e.message)
                    null
                }
            if (resolved != null) break
        }
        if (resolved != null) {
            return HttpDataSource(resolved)
        }
        // For example, two scopes failing with messages A and B give "...dependency chain: A ->
        // B"; exceptions without a message are left out.
        error(
            "Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> "),
        )
    }
}
