/*
 * Assembles a BankWebRedirectComposer from three dependencies resolved in a fixed order: the
 * tokenization delegate, a polling interactor, then the payment delegate. The two delegates come
 * only from the bank container's own map under the payment method type. A missing or unexpected
 * binding for either throws at once, before any later lookup runs. The polling interactor is
 * searched for across the SDK-level containers, and failures in each container are collected
 * rather than thrown.
 */
package io.primer.android.banks.di

import io.primer.android.banks.implementation.payment.presentation.delegate.presentation.BankIssuerPaymentDelegate
import io.primer.android.banks.implementation.tokenization.presentation.BankIssuerTokenizationDelegate
import io.primer.android.core.domain.BaseFlowInteractor
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SessionCache
import io.primer.android.payments.core.status.domain.model.AsyncStatus
import io.primer.android.payments.core.status.domain.model.AsyncStatusParams

internal class BankWebRedirectComposerProvider(
    private val container: BankIssuerContainer
) : () -> BankWebRedirectComposer {

    override fun invoke(): BankWebRedirectComposer {
        val tokenizationName = container.paymentMethodType
        val tokenizationDependency = container.map[
            BindingKey(tokenizationName, BankIssuerTokenizationDelegate::class)
        ]
        // A registered Function0 is called on each invoke, while a Lazy returns its cached value,
        // so whether the delegate is shared depends on how it was bound.
        val tokenizationDelegate = when (tokenizationDependency) {
            is Function0<*> -> tokenizationDependency.invoke() as BankIssuerTokenizationDelegate
            is Lazy<*> -> tokenizationDependency.value as BankIssuerTokenizationDelegate
            else -> error("Unregistered type ${BankIssuerTokenizationDelegate::class} for a key $tokenizationName")
        }

        // The polling interactor is taken from the first SDK container that provides it
        val sdkContainer = container.sdk.invoke() as SessionCache
        val pollingName = "POLLING_INTERACTOR"
        // Ordered, duplicate-free record of why each SDK container failed; it appears in the error
        // only when every container fails.
        val dependencyErrorChain = LinkedHashSet<String?>()
        val pollingInteractor = RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { dependencyContainer ->
            try {
                val pollingDependency = dependencyContainer.map[
                    BindingKey(pollingName, BaseFlowInteractor::class)
                ]
                // Type arguments are erased at runtime, so these casts check only
                // BaseFlowInteractor itself; the suppression silences the compiler warning about
                // that.
                @Suppress("UNCHECKED_CAST")
                when (pollingDependency) {
                    is Function0<*> ->
                        pollingDependency.invoke() as BaseFlowInteractor<AsyncStatus, AsyncStatusParams>
                    is Lazy<*> ->
                        pollingDependency.value as BaseFlowInteractor<AsyncStatus, AsyncStatusParams>
                    else -> error("Unregistered type ${BaseFlowInteractor::class} for a key $pollingName")
                }
            } catch (expected: Exception) {
                // A failure here, including a null lookup that reaches the else branch, lets
                // firstNotNullOfOrNull try the next container.
                dependencyErrorChain.add(expected.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${BaseFlowInteractor::class.java.name} with dependency chain: " +
                dependencyErrorChain.filterNotNull().joinToString(" -> ")
        )

        val paymentName = container.paymentMethodType
        val paymentDependency = container.map[
            BindingKey(paymentName, BankIssuerPaymentDelegate::class)
        ]
        val paymentInteractor = when (paymentDependency) {
            is Function0<*> -> paymentDependency.invoke() as BankIssuerPaymentDelegate
            is Lazy<*> -> paymentDependency.value as BankIssuerPaymentDelegate
            else -> error("Unregistered type ${BankIssuerPaymentDelegate::class} for a key $paymentName")
        }
        return BankWebRedirectComposer(tokenizationDelegate, pollingInteractor, paymentInteractor)
    }
}
