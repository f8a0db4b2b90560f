/*
 * Builds a PaymentRepositoryImpl from a PaymentInstrumentsDataSource and a CheckoutState. The data
 * source is read from this module's own map only. The CheckoutState is searched for across the
 * containers of the module's sdk, taking the first one that resolves. Both lookups invoke a
 * Function0 binding or read a Lazy binding.
 */
package io.primer.android.internal

internal class TokenizationDependenciesProvider(private val container: PaymentDependencyModule) :
    () -> PaymentRepositoryImpl {
    override fun invoke(): PaymentRepositoryImpl {
        val dataSourceName = PaymentInstrumentsDataSource::class.java.name
        // No fallback here: a missing binding, or one of another kind, throws
        // IllegalStateException at once.
        val paymentInstrumentsDataSource = when (
            val provider = container.map[
                BindingKey(dataSourceName, PaymentInstrumentsDataSource::class)
            ]
        ) {
            is Function0<*> -> provider() as PaymentInstrumentsDataSource
            is Lazy<*> -> provider.value as PaymentInstrumentsDataSource
            else -> throw IllegalStateException("Unregistered type ${PaymentInstrumentsDataSource::class}")
        }

        val sdkContainer = container.sdk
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
                // Recording the message and yielding null keeps the search going with the next
                // container.
                dependencyChain.add(e.message)
                null
            }
        } while (checkoutState == null)
        // Reached only when no container supplied the CheckoutState; the message joins the
        // recorded non-null errors with " -> ".
        if (checkoutState == null) {
            throw IllegalStateException(
                "Unable to resolve type ${CheckoutState::class.java.name} with dependency chain: " +
                    dependencyChain.filterNotNull().joinToString(" -> ")
            )
        }

        return PaymentRepositoryImpl(
            paymentInstrumentsDataSource,
            checkoutState
        )
    }
}
