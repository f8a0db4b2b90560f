/*
 * Gathers the three parts of VaultedPaymentMethodDependencies. The CheckoutState is searched for
 * across the containers that RegistryIterators yields for the SDK container, while the exchange
 * data source registry and the ServiceInstance are read straight from this module's map. The
 * CheckoutState search stops at the first container whose binding resolves and keeps each
 * failure's message for the error it throws if none does. Any lookup that cannot resolve throws
 * IllegalStateException, so no partly built result is returned.
 */
package io.primer.android.internal

internal class VaultedPaymentMethodDependenciesProvider(
    private val container: CoreDependencyModule
) : () -> VaultedPaymentMethodDependencies {
    override fun invoke(): VaultedPaymentMethodDependencies {
        val sdkContainer = container.sdkContainer
        val checkoutStateName = CheckoutState::class.java.name
        val dependencyChain = CollectionFactory.create(checkoutStateName, "getName(...)")
        val containers = RegistryIterators.iterate(sdkContainer)
        var checkoutState: CheckoutState?
        // Ask each registered container in turn until one provides the dependency
        do {
            if (!containers.hasNext()) {
                checkoutState = null
                break
            }
            // This cast sits outside the try, so an element that is not a MapHolder
            // throws straight out instead of being recorded.
            val candidate = containers.next() as MapHolder
            checkoutState = try {
                when (
                    val provider = candidate.map[BindingKey(checkoutStateName, CheckoutState::class)]
                ) {
                    is Function0<*> -> provider() as CheckoutState
                    is Lazy<*> -> provider.value as CheckoutState
                    else -> throw IllegalStateException("Unregistered type ${CheckoutState::class}")
                }
            } catch (e: Exception) {
                // A failed binding, such as an unregistered key or a failed cast, is recorded here
                // and the next container is tried.
                dependencyChain.add(e.message)
                null
            }
        } while (checkoutState == null)
        // Only a search that ran out of containers gets here, since a non-null result ends the
        // loop.
        if (checkoutState == null) {
            throw IllegalStateException(
                "Unable to resolve type ${CheckoutState::class.java.name} with dependency chain: " +
                    dependencyChain.filterNotNull().joinToString(" -> ")
            )
        }

        val registryName = VaultedPaymentMethodExchangeDataSourceRegistry::class.java.name
        // Unlike the CheckoutState search, this lookup and the next one use only this module's own
        // map and throw at once on a missing binding.
        val exchangeRegistry = when (
            val provider = container.map[
                BindingKey(registryName, VaultedPaymentMethodExchangeDataSourceRegistry::class)
            ]
        ) {
            is Function0<*> -> provider() as VaultedPaymentMethodExchangeDataSourceRegistry
            is Lazy<*> -> provider.value as VaultedPaymentMethodExchangeDataSourceRegistry
            else -> throw IllegalStateException(
                "Unregistered type ${VaultedPaymentMethodExchangeDataSourceRegistry::class}"
            )
        }

        val serviceInstanceName = ServiceInstance::class.java.name
        val serviceInstance = when (
            val provider = container.map[BindingKey(serviceInstanceName, ServiceInstance::class)]
        ) {
            is Function0<*> -> provider() as ServiceInstance
            is Lazy<*> -> provider.value as ServiceInstance
            else -> throw IllegalStateException("Unregistered type ${ServiceInstance::class}")
        }

        return VaultedPaymentMethodDependencies(
            checkoutState,
            exchangeRegistry,
            serviceInstance
        )
    }
}
