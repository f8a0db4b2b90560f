/*
 * Builds a PaymentMethodFlowHandler from two dependencies resolved in a fixed order. The payment
 * method mapper is read from this holder's own map with no fallback, then the
 * BaseErrorEventResolver is searched across the registries reachable through the SDK container,
 * stopping at the first success. A failure on the mapper aborts before any registry is tried.
 */
package io.primer.android.internal

import kotlin.collections.filterNotNull
import kotlin.collections.joinToString

internal class HeadlessErrorMapperProvider(
    private val container: ComponentHolder
) : () -> PaymentMethodFlowHandler {

    override fun invoke(): PaymentMethodFlowHandler {
        val mapperName = PrimerHeadlessUniversalCheckoutPaymentMethodMapper::class.java.name
        // Unlike the resolver, this lookup is not wrapped in try, so a missing binding or wrong
        // type throws straight to the caller.
        val mapper = when (val registered = container.map[
            BindingKey(mapperName, PrimerHeadlessUniversalCheckoutPaymentMethodMapper::class)
        ]) {
            is Function0<*> -> registered.invoke() as PrimerHeadlessUniversalCheckoutPaymentMethodMapper
            is Lazy<*> -> registered.value as PrimerHeadlessUniversalCheckoutPaymentMethodMapper
            else -> error("Unregistered type ${PrimerHeadlessUniversalCheckoutPaymentMethodMapper::class}")
        }

        val sdkContainer = container.sdkContainer
        val name = BaseErrorEventResolver::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(sdkContainer)
        var resolver: BaseErrorEventResolver? = null
        // Tries each registered container in turn, collecting the failure messages.
        while (iterator.hasNext()) {
            val dependencyContainer = iterator.next() as MapHolder
            resolver = try {
                when (val registered =
                    dependencyContainer.map[BindingKey(name, BaseErrorEventResolver::class)]) {
                    is Function0<*> -> registered.invoke() as BaseErrorEventResolver
                    is Lazy<*> -> registered.value as BaseErrorEventResolver
                    else -> error("Unregistered type ${BaseErrorEventResolver::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
                null
            }
            // The first registry yielding a resolver ends the loop.
            if (resolver != null) break
        }
        return PaymentMethodFlowHandler(
            mapper,
            resolver ?: throw IllegalStateException(
                "Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: ${
                    dependencyChain.filterNotNull().joinToString(" -> ")
                }"
            )
        )
    }
}
