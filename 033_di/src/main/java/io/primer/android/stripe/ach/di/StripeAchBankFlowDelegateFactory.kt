/*
 * Builds a StripeAchBankFlowDelegate on each invoke by resolving its five constructor dependencies
 * from a StripeContainer. Three come straight from the container's own map, keyed by a BindingKey
 * of class name and KClass. The other two are searched across the SDK containers that
 * RegistryIterators yields for stripeContainer.sdk(). Resolution runs top to bottom, so a missing
 * binding throws IllegalStateException before any later dependency is touched, and no delegate is
 * built.
 */
package io.primer.android.stripe.ach.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.PaymentResultRepository
import io.primer.android.payments.core.helpers.CheckoutAdditionalInfoHandler
import io.primer.android.internal.StripeAchMandateTimestampLoggingDelegate
import io.primer.android.internal.CompleteStripeAchPaymentSessionDelegate
import io.primer.android.stripe.ach.implementation.selection.presentation.StripeAchBankFlowDelegate
import io.primer.android.stripe.ach.implementation.selection.presentation.StripeAchBankSelectionHandler
import kotlin.Lazy
import kotlin.jvm.functions.Function0

/**
 * Is itself a no-argument Function0, the same provider shape that the lookups below accept as a
 * binding.
 */
internal class StripeAchBankFlowDelegateFactory(
    private val stripeContainer: StripeContainer,
) : Function0<StripeAchBankFlowDelegate> {
    public override fun invoke(): StripeAchBankFlowDelegate {
        val bankSelectionHandlerName = StripeAchBankSelectionHandler::class.java.name
        // A Function0 binding is called on every resolution, while a Lazy binding yields its
        // value. An absent key gives null and falls to the else branch, as does any other kind of
        // binding. A wrongly typed binding fails the cast with an exception that is not caught
        // here.
        val bankSelectionHandler: StripeAchBankSelectionHandler =
            when (val dependency = stripeContainer.map[
                BindingKey(bankSelectionHandlerName, StripeAchBankSelectionHandler::class)
            ]) {
                is Function0<*> -> dependency.invoke() as StripeAchBankSelectionHandler
                is Lazy<*> -> dependency.value as StripeAchBankSelectionHandler
                else -> throw IllegalStateException(
                    "Unregistered type ${StripeAchBankSelectionHandler::class} for a key $bankSelectionHandlerName"
                )
            }
        // Resolved from the first SDK container that provides the type
        val checkoutAdditionalInfoHandler: CheckoutAdditionalInfoHandler = run {
            // A set, so identical messages from several containers appear only once in the chain,
            // and mutableSetOf keeps insertion order, so the chain follows search order.
            val errors: MutableSet<String?> = mutableSetOf()
            // Materialised once, so the search below walks a fixed list of the containers.
            val contextDependencies: MutableList<MapHolder> =
                RegistryIterators.iterate(stripeContainer.sdk()).asSequence().toMutableList()
            val checkoutAdditionalInfoHandlerName = CheckoutAdditionalInfoHandler::class.java.name
            // Stops at the first container whose lookup succeeds, and earlier failures are then
            // discarded. Example: with containers A and B, if A lacks the binding and B has it,
            // B's instance is returned and A's message is never thrown.
            contextDependencies.firstNotNullOfOrNull {
                try {
                    when (val dependency = it.map[
                        BindingKey(checkoutAdditionalInfoHandlerName, CheckoutAdditionalInfoHandler::class)
                    ]) {
                        is Function0<*> -> dependency.invoke() as CheckoutAdditionalInfoHandler
                        is Lazy<*> -> dependency.value as CheckoutAdditionalInfoHandler
                        else -> throw IllegalStateException(
                            "Unregistered type ${CheckoutAdditionalInfoHandler::class} for a key $checkoutAdditionalInfoHandlerName"
                        )
                    }
                } catch (e: Exception) {
                    // Any Exception counts as a skip here, including a ClassCastException from a
                    // mistyped binding or an error thrown by a provider; null messages are dropped
                    // later by filterNotNull.
                    errors.add(e.message)
                    null
                }
            } ?: throw IllegalStateException("""
                Unable to resolve type ${CheckoutAdditionalInfoHandler::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}
                """.trimIndent())
        }
        // Like the bank selection handler, this comes only from stripeContainer's own map, never
        // from the SDK containers.
        val mandateTimestampLoggingDelegateName = StripeAchMandateTimestampLoggingDelegate::class.java.name
        val mandateTimestampLoggingDelegate: StripeAchMandateTimestampLoggingDelegate =
            when (val dependency = stripeContainer.map[
                BindingKey(mandateTimestampLoggingDelegateName, StripeAchMandateTimestampLoggingDelegate::class)
            ]) {
                is Function0<*> -> dependency.invoke() as StripeAchMandateTimestampLoggingDelegate
                is Lazy<*> -> dependency.value as StripeAchMandateTimestampLoggingDelegate
                else -> throw IllegalStateException(
                    "Unregistered type ${StripeAchMandateTimestampLoggingDelegate::class} for a key $mandateTimestampLoggingDelegateName"
                )
            }
        val completePaymentSessionDelegateName = CompleteStripeAchPaymentSessionDelegate::class.java.name
        val completePaymentSessionDelegate: CompleteStripeAchPaymentSessionDelegate =
            when (val dependency = stripeContainer.map[
                BindingKey(completePaymentSessionDelegateName, CompleteStripeAchPaymentSessionDelegate::class)
            ]) {
                is Function0<*> -> dependency.invoke() as CompleteStripeAchPaymentSessionDelegate
                is Lazy<*> -> dependency.value as CompleteStripeAchPaymentSessionDelegate
                else -> throw IllegalStateException(
                    "Unregistered type ${CompleteStripeAchPaymentSessionDelegate::class} for a key $completePaymentSessionDelegateName"
                )
            }
        // Resolved from the first SDK container that provides the type
        val paymentResultRepository: PaymentResultRepository = run {
            // This is the same search as for the checkout handler. If two containers both lack the
            // binding, they add the same message, the set keeps it once, and the thrown error
            // lists that single entry with no " -> " separator.
            val errors: MutableSet<String?> = mutableSetOf()
            val contextDependencies: MutableList<MapHolder> =
                RegistryIterators.iterate(stripeContainer.sdk()).asSequence().toMutableList()
            val paymentResultRepositoryName = PaymentResultRepository::class.java.name
            contextDependencies.firstNotNullOfOrNull {
                try {
                    when (val dependency = it.map[
                        BindingKey(paymentResultRepositoryName, PaymentResultRepository::class)
                    ]) {
                        is Function0<*> -> dependency.invoke() as PaymentResultRepository
                        is Lazy<*> -> dependency.value as PaymentResultRepository
                        else -> throw IllegalStateException(
                            "Unregistered type ${PaymentResultRepository::class} for a key $paymentResultRepositoryName"
                        )
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    null
                }
            } ?: throw IllegalStateException("""
                Unable to resolve type ${PaymentResultRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}
                """.trimIndent())
        }
        // All five are passed positionally, so this order must match the constructor's parameter
        // order.
        return StripeAchBankFlowDelegate(
            bankSelectionHandler,
            checkoutAdditionalInfoHandler,
            mandateTimestampLoggingDelegate,
            completePaymentSessionDelegate,
            paymentResultRepository,
        )
    }
}
