/*
 * Assembles a CheckoutSource from five dependencies. A PaymentMarker comes from the provider's own
 * registry, and a payment method repository plus pre-tokenization, post-tokenization and error
 * event resolvers are searched across the provider's SDK containers. Lookups run in that fixed
 * order and stop at the first failure, which propagates as an IllegalStateException carrying the
 * joined failure messages. Values reach CheckoutSource by position, so reordering the nested lets
 * changes which argument each object fills.
 */
package io.primer.android.internal

internal class PaymentMethodDependencyResolver(
    val provider: CoreDependencyModule,
) : () -> CheckoutSource {
    override fun invoke(): CheckoutSource {
        // Only this lookup skips the container search, so if PaymentMarker is bound only in an SDK
        // container, this call fails with "Unregistered type".
        return provider.resolveRegistered<PaymentMarker>().let { exchangeRepository ->
            provider.sdkContainer.resolve<PaymentMethodRepository>()
                .let { paymentMethodRepository ->
                    provider.sdkContainer.resolve<PreTokenizationEventsResolver>()
                        .let { preTokenizationEventsResolver ->
                            provider.sdkContainer
                                .resolve<PostTokenizationEventResolver>()
                                .let { postTokenizationEventResolver ->
                                    provider.sdkContainer
                                        .resolve<BaseErrorEventResolver>()
                                        .let { errorEventResolver ->
                                            CheckoutSource(
                                                exchangeRepository,
                                                paymentMethodRepository,
                                                preTokenizationEventsResolver,
                                                postTokenizationEventResolver,
                                                errorEventResolver,
                                            )
                                        }
                                }
                        }
                }
        }
    }

    // Looks the type up in a container's own registry, as a factory or as a lazy value.
    private inline fun <reified T : Any> MapHolder.resolveRegistered(): T =
        when (val registered = map[BindingKey(T::class.java.name, T::class)]) {
            is Function0<*> -> registered.invoke() as T
            is Lazy<*> -> registered.value as T
            else -> error("Unregistered type ${T::class}")
        }

    // Tries every SDK container in turn and collects each failure for the error message.
    private inline fun <reified T : Any> SessionCache.resolve(): T {
        val name = T::class.java.name
        val chain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(this)
        var resolved: T? = null
        while (iterator.hasNext()) {
            // The cast to MapHolder sits outside the try, so an element of another type throws
            // ClassCastException and ends the search at once.
            val dependencyContainer = iterator.next() as MapHolder
            resolved =
                try {
                    dependencyContainer.resolveRegistered<T>()
                } catch (e: Exception) {
                    chain.add(e.message)
                    null
                }
            // Breaking here leaves later containers unconsulted, so their factories never run once
            // a match is found.
            if (resolved != null) break
        }
        return resolved
            ?: error(
                "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                    chain.filterNotNull().joinToString(" -> "),
            )
    }
}
