/*
 * Builds a PaymentMethodFactory from a theme and a countries repository found in the module's
 * registry cache, and also serves as a factory function.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class ThemeDependenciesResolver(val container: PaymentMethodFactoryDependencyModule) : () -> PaymentMethodFactory {
    fun resolve(): PaymentMethodFactory {
        return PaymentMethodFactory(
            resolveDependency<PrimerTheme>(container.registryCache),
            resolveDependency<CountriesRepository>(container.registryCache),
        )
    }

    override fun invoke(): PaymentMethodFactory = resolve()
    
    // Tries every registry in turn; the messages of failed attempts form the reported dependency chain.
    private inline fun <reified T : Any> resolveDependency(registryCache: SessionCache): T {
        // Holds one message per failed registry, nulls included until the final message filters
        // them out.
        val errorChain = mutableListOf<String?>()
        
        // Registries are tried in iterator order; the first that supplies the type ends the loop
        // with its result.
        for (registryName in RegistryIterators.iterate(registryCache)) {
            try {
                // Function0 bindings create the value each call, while Lazy bindings return their
                // cached value; a result of the wrong type fails the reified cast and is caught as
                // a miss.
                return when (val resolver = registryName.map[BindingKey(T::class.java.name, T::class)]) {
                    is Function0<*> -> resolver() as T
                    is Lazy<*> -> resolver.value as T
                    else -> throw IllegalStateException("Unregistered type ${T::class}")
                }
            } catch (e: Exception) {
                // Recording and continuing lets a later registry still resolve the type.
                errorChain.add(e.message)
            }
        }
        
        // Thrown when every registry fails or none exist; e.g. two misses produce "Unregistered
        // type X -> Unregistered type X".
        throw IllegalStateException("Unable to resolve type ${T::class.java.name} with dependency chain: ${errorChain.filterNotNull().joinToString(" -> ")}")
    }
}
