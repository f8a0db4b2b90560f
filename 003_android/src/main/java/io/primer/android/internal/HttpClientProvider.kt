/*
 * Builds a ResumePaymentRepository around a PrimerHttpClient, found by walking the modules of the
 * container's session cache in iteration order. Each module's map is queried with the client's
 * class name and class, and the first module that yields a client wins. Messages from failed
 * lookups are collected and, if every module fails, are joined into the thrown error.
 */
package io.primer.android.internal

internal class HttpClientProvider(private val container: DependencyContainer) : () -> ResumePaymentRepository {
    fun resolve(): ResumePaymentRepository {
        val registry = container.sessionCache
        val name = PrimerHttpClient::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        val modules = RegistryIterators.iterate(registry)
        var dynamic: PrimerHttpClient? = null
        // The first module that provides the client wins; failures are kept for the error message.
        while (modules.hasNext()) {
            val module = modules.next()
            dynamic =
                try {
                    // A Function0 is invoked, and a Lazy is read. Anything else, including a
                    // missing key (null), throws, and the catch below records the message.
                    when (val value = module.map[BindingKey(name, PrimerHttpClient::class)]) {
                        is kotlin.jvm.functions.Function0<*> -> value.invoke() as PrimerHttpClient
                        is kotlin.Lazy<*> -> value.value as PrimerHttpClient
                        else -> error("Unregistered type ${PrimerHttpClient::class}")
                    }
                } catch (e: Exception) {
                    dependencyChain.add(e.message)
                    null
                }
            if (dynamic != null) {
                break
            }
        }
        return dynamic?.let { ResumePaymentRepository(it) }
            ?: error(
                "Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: " +
                    dependencyChain.filterNotNull().joinToString(" -> "),
            )
    }

    override fun invoke(): ResumePaymentRepository = resolve()
}
