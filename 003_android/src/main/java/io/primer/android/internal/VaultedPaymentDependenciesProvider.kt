/*
 * Builds a VaultedPaymentMethodsDeleteInteractor from two parts: the vaulted payment methods
 * repository, looked up directly in the module's map, and a LogReporter, searched registry by
 * registry in the module's session cache. invoke just delegates to resolveDependencies, so each
 * call builds a new interactor.
 */
package io.primer.android.internal

import kotlin.reflect.KClass

internal class VaultedPaymentDependenciesProvider(
    private val container: CoreDependencyModule
) : () -> VaultedPaymentMethodsDeleteInteractor {
    override fun invoke(): VaultedPaymentMethodsDeleteInteractor = resolveDependencies()

    fun resolveDependencies(): VaultedPaymentMethodsDeleteInteractor {
        // This lookup runs first. If the repository is unregistered, it throws
        // IllegalStateException without a dependency chain and the cache search never starts.
        val localLookup = container.lookup(VaultedPaymentMethodsRepository::class)
        val reportChain = mutableListOf<String?>()

        val remoteLookup = container.sdk
            .resolveFromCache(LogReporter::class, reportChain)
            ?: error(
                message = "Unable to resolve type ${
                    LogReporter::class.java.name
                } with dependency chain: ${reportChain.filterNotNull().joinToString(" -> ")}"
            )
        return VaultedPaymentMethodsDeleteInteractor(localLookup, remoteLookup)
    }

    private inline fun <reified T : Any> MapHolder.lookup(module: KClass<T>): T {
        return when (
            val innerModule = map[BindingKey(module.java.name, module)]
        ) {
            is Function0<*> -> innerModule()
            is Lazy<*> -> innerModule.value
            else -> throw IllegalStateException("Unregistered type $module")
        } as T
    }

    private inline fun <reified T : Any> SessionCache.resolveFromCache(
        module: KClass<T>,
        reportChain: MutableList<String?>
    ): T? = RegistryIterators.iterate(this).asSequence().firstNotNullOfOrNull {
        try {
            // A registry that lacks LogReporter throws inside lookup. Its message is added to
            // reportChain and the search moves on to the next registry.
            it.lookup(module)
        } catch (throwable: Exception) {
            reportChain.add(throwable.message)
            null
        }
    }
}
