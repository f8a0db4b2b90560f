/*
 * Fills the map with providers of three kinds. A lambda is a Function0 that runs again on each
 * resolution. A lazy entry builds its value once and keeps it. A factory object is also a
 * Function0 and resolves its own inputs. Entries that need SDK objects call sdk only when they
 * run, so registering needs no SDK state yet.
 */
package io.primer.android.stripe.ach.di

import android.content.Context
import io.primer.android.internal.BindingKey
import io.primer.android.internal.CompleteStripeAchPaymentSessionDelegate
import io.primer.android.internal.LocalPaymentDataSource
import io.primer.android.internal.LocalPaymentRepository
import io.primer.android.internal.MapHolder
import io.primer.android.internal.PaymentResultRepository
import io.primer.android.internal.SessionCache
import io.primer.android.internal.StripeAchMandateTimestampLoggingDelegate
import io.primer.android.internal.StripeMandateValidator
import io.primer.android.internal.ValidStripePublishableKeyRule
import io.primer.android.internal.resolve
import io.primer.android.payments.core.helpers.CheckoutAdditionalInfoHandler
import io.primer.android.stripe.ach.implementation.selection.presentation.StripeAchBankFlowDelegate
import io.primer.android.stripe.ach.implementation.selection.presentation.StripeAchBankSelectionHandler

/**
 * Stripe ACH's registrations (the bank-account flow, the publishable-key and mandate rules),
 * registered into the SDK container by the start; [sdk] reaches the SDK container when a
 * registration runs. The mandate's logging and the completion come from the main version's Stripe
 * module (StripeAchDependencyModule).
 */
internal class StripeContainer(val sdk: () -> SessionCache) : MapHolder() {

    /**
     * Every key is built with key, so it equals the BindingKey the factories look up: the class
     * name paired with the KClass.
     */
    override fun registerInitialDependencies() {
        // A new handler on each resolution, built with the SDK's Context.
        map[key(StripeAchBankSelectionHandler::class)] = { StripeAchBankSelectionHandler(sdk().resolve<Context>()) }
        // This entry and the next forward to the SDK container's own instances each time they are
        // resolved.
        map[key(StripeAchMandateTimestampLoggingDelegate::class)] = { sdk().resolve<StripeAchMandateTimestampLoggingDelegate>() }
        map[key(CompleteStripeAchPaymentSessionDelegate::class)] = { sdk().resolve<CompleteStripeAchPaymentSessionDelegate>() }
        // One handler per container instance, created on first use.
        map[key(CheckoutAdditionalInfoHandler::class)] = lazy { CheckoutAdditionalInfoHandler(sdk().resolve()) }
        // One in-memory repository per container, also created on first use.
        map[key(PaymentResultRepository::class)] = lazy { LocalPaymentRepository(LocalPaymentDataSource()) }
        // The factory receives this container so it can reach sdk for its lookups across the SDK
        // containers.
        map[key(StripeAchBankFlowDelegate::class)] = StripeAchBankFlowDelegateFactory(this)
        // A shared object, yet each resolution yields a new rule.
        map[key(ValidStripePublishableKeyRule::class)] = ValidStripePublishableKeyRuleFactory
        map[key(StripeMandateValidator::class)] = StripeMandateValidatorFactory(this)
    }

    /**
     * For example, key(StripeMandateValidator::class) pairs that class's JVM name with the class
     * itself.
     */
    private fun key(type: kotlin.reflect.KClass<*>) = BindingKey(type.java.name, type)
}
