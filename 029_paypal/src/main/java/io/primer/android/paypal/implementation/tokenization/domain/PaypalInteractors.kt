/*
 * Wraps each repository call in runCatching, so callers receive a Result instead of an exception.
 * Three of the four interactors first run validation rules from a resolver and stop at the first
 * refusal. Billing-agreement creation calls its repository straight away.
 */
package io.primer.android.paypal.implementation.tokenization.domain

import io.primer.android.data.settings.PrimerSettings
import io.primer.android.internal.Failure
import io.primer.android.internal.PaypalCreateBillingAgreementParams
import io.primer.android.internal.ResultMapper
import io.primer.android.internal.ValidationResult
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalConfirmBillingAgreementRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalCreateBillingAgreementRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalCreateOrderRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalOrderInfoRepository
import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderInfoValidationRulesResolver
import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderValidationRulesResolver

/** Throws the exception of the first rule that refuses [value]. */
private fun <T> List<ResultMapper<T, ValidationResult>>.check(value: T) =
    map { it.map(value) }.filterIsInstance<Failure>().firstOrNull()?.let { throw it.exception }

/** Creates the order for the session's amount and currency, once the order rules pass them. */
internal class PaypalCreateOrderInteractor(
    private val repository: PaypalCreateOrderRepository,
    private val rulesResolver: PaypalCheckoutOrderValidationRulesResolver,
) {
    suspend operator fun invoke(settings: PrimerSettings, paymentMethodConfigId: String, successUrl: String, cancelUrl: String) =
        runCatching {
            // Every rule runs, because map is eager, and only then is the first Failure's
            // exception thrown and captured as the Result's failure.
            rulesResolver.resolve().check(settings)
            // Even after the rules pass, checkNotNull throws IllegalStateException if the amount
            // or the currency code is null, and that exception also ends up in the Result.
            repository.createOrder(
                paymentMethodConfigId, checkNotNull(settings.currentAmount), checkNotNull(settings.order.currencyCode), successUrl, cancelUrl,
            )
        }
}

/** Reads the payer of the approved order whose id (PayPal's token) came back. */
internal class PaypalOrderInfoInteractor(
    private val repository: PaypalOrderInfoRepository,
    private val rulesResolver: PaypalCheckoutOrderInfoValidationRulesResolver,
) {
    suspend operator fun invoke(paymentMethodConfigId: String, orderId: String?) = runCatching {
        // A null orderId reaches the rules first, so a rule can refuse it with its own exception,
        // and checkNotNull only stops a null that the rules let through.
        rulesResolver.resolve().check(orderId)
        repository.getOrderInfo(paymentMethodConfigId, checkNotNull(orderId))
    }
}

internal class PaypalCreateBillingAgreementInteractor(private val repository: PaypalCreateBillingAgreementRepository) {
    suspend operator fun invoke(params: PaypalCreateBillingAgreementParams) = runCatching {
        // With no rules to run, only the repository call can make this Result fail.
        repository.createBillingAgreement(params.paymentMethodConfigId, params.successUrl, params.cancelUrl)
    }
}

/** Confirms the approved billing agreement whose token came back. */
internal class PaypalConfirmBillingAgreementInteractor(
    private val repository: PaypalConfirmBillingAgreementRepository,
    private val rulesResolver: PaypalCheckoutOrderInfoValidationRulesResolver,
) {
    suspend operator fun invoke(paymentMethodConfigId: String, tokenId: String?) = runCatching {
        // The token is checked by the same order-info rules resolver that the order-id lookup
        // uses.
        rulesResolver.resolve().check(tokenId)
        repository.confirmBillingAgreement(paymentMethodConfigId, checkNotNull(tokenId))
    }
}
