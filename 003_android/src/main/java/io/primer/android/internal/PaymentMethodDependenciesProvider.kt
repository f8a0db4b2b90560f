/*
 * Builds a CheckoutUseCase from three repositories found in the container's session cache. Each
 * repository is searched registry by registry, and the first registry that yields it wins. If none
 * yields it, the failure messages collected on the way go into the thrown error.
 */
package io.primer.android.internal

import kotlin.reflect.KClass

internal class PaymentMethodDependenciesProvider(private val container: DependencyContainer) {
    /**
     * Resolution runs in argument order, so the first missing repository throws and the later ones
     * are never looked up.
     */
    fun resolveDependencies(): CheckoutUseCase {
        return CheckoutUseCase(
            resolveOrThrow(PaymentMethodRepository::class),
            resolveOrThrow(PaymentMethodDescriptorsRepository::class),
            resolveOrThrow(RetailOutletRepository2::class)
        )
    }

    private inline fun <reified T : Any> resolveOrThrow(module: KClass<T>): T {
        val reportChain = mutableListOf<String?>()

        return container.cache.resolveFromCache(module, reportChain)
            ?: error(
                message = "Unable to resolve type ${module.java.name} " +
                    "with dependency chain: ${reportChain.filterNotNull().joinToString(" -> ")}"
            )
    }

    private inline fun <reified T : Any> Map<BindingKey, Any?>.lookup(module: KClass<T>): T {
        // The key pairs the class name with the KClass. A Function0 binding is invoked on every
        // lookup, a Lazy returns its held value, and a missing or null entry throws.
        return when (
            val innerModule = this[BindingKey(module.java.name, module)]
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
            it.getMap().lookup(module)
        } catch (throwable: Exception) {
            // Each failing registry adds its message, so if two registries fail with "a" and "b",
            // the final error reads "a -> b".
            reportChain.add(throwable.message)
            null
        }
    }
}
