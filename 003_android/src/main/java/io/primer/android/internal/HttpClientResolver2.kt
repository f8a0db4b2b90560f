/*
 * Supplies an HttpDataSource built around a PrimerHttpClient taken from the dependency container.
 * The modules are checked in registry order, and the first one whose provider yields an instance
 * wins. Each failed module's error message is kept, so the final error can list them all.
 */
package io.primer.android.internal

internal class HttpClientResolver(
    private val container: DependencyContainer
) : () -> HttpDataSource {

    override fun invoke(): HttpDataSource = HttpDataSource(resolve<PrimerHttpClient>())

    private inline fun <reified T : Any> resolve(): T {
        val errorItems = mutableListOf<String?>()
        val providersLookupKey: String = T::class.java.name
        val result =
            container.registry.modules.firstNotNullOfOrNull { providers ->
                try {
                    // Looks up the binding by the type's Java name and KClass. A missing entry
                    // arrives as null, throws, and is recorded, so the search moves on.
                    resolveProvider<T>(providers.map[BindingKey(providersLookupKey, T::class)])
                } catch (e: Exception) {
                    errorItems.add(e.message)
                    null
                }
            }
        // With two failing modules, the messages are joined as "first -> second".
        return result ?: throw IllegalStateException("Unable to " +
                "resolve type $providersLookupKey " +
                "with dependency chain: ${errorItems.filterNotNull().joinToString(" -> ")}")
    }
}

/**
 * Function0 providers build on each call, while Lazy providers return their stored value.
 */
private inline fun <reified T : Any> resolveProvider(provider: Any?): T = when (provider) {
    is Function0<*> -> provider() as T
    is Lazy<*> -> provider.value as T
    else -> throw IllegalStateException("Unregistered type ${T::class}")
}
