package io.primer.android.paypal.implementation.validation.resolvers

import io.primer.android.data.settings.PrimerSettings
import io.primer.android.internal.Failure
import io.primer.android.internal.IllegalValueException
import io.primer.android.internal.MandateValidationSuccess
import io.primer.android.internal.ResultMapper
import io.primer.android.internal.ValidationKey
import io.primer.android.internal.ValidationResult

/** The values a PayPal order or billing agreement cannot be made without. */
internal enum class PaypalValidationKey : ValidationKey {
    ORDER_AMOUNT,
    ORDER_CURRENCY,
    ORDER_TOKEN,
    BILLING_AGREEMENT_TOKEN,
}

private fun require(valid: Boolean, key: PaypalValidationKey): ValidationResult =
    if (valid) MandateValidationSuccess else Failure(IllegalValueException(key, "Required value for $key was null."))

/** A PayPal order needs the session's amount to pay. */
internal class PaypalValidOrderAmountRule : ResultMapper<PrimerSettings, ValidationResult> {
    override fun map(t: PrimerSettings): ValidationResult =
        require(t.currentAmount != null, PaypalValidationKey.ORDER_AMOUNT)
}

/** A PayPal order needs the session's currency. */
internal class PaypalValidOrderCurrencyRule : ResultMapper<PrimerSettings, ValidationResult> {
    override fun map(t: PrimerSettings): ValidationResult =
        require(!t.order.currencyCode.isNullOrBlank(), PaypalValidationKey.ORDER_CURRENCY)
}

/** The order id (PayPal's token) that came back from the approval. */
internal class PaypalValidOrderTokenRule : ResultMapper<String?, ValidationResult> {
    override fun map(t: String?): ValidationResult = require(!t.isNullOrBlank(), PaypalValidationKey.ORDER_TOKEN)
}

/** The billing agreement token that came back from the approval. */
internal class PaypalValidBillingAgreementTokenRule : ResultMapper<String?, ValidationResult> {
    override fun map(t: String?): ValidationResult =
        require(!t.isNullOrBlank(), PaypalValidationKey.BILLING_AGREEMENT_TOKEN)
}

/** The rules a session must pass before a PayPal order is created. */
internal class PaypalCheckoutOrderValidationRulesResolver(
    private val paypalValidOrderAmountRule: PaypalValidOrderAmountRule,
    private val paypalValidOrderCurrencyRule: PaypalValidOrderCurrencyRule,
) {
    fun resolve(): List<ResultMapper<PrimerSettings, ValidationResult>> =
        listOf(paypalValidOrderAmountRule, paypalValidOrderCurrencyRule)
}

/** The rules an approved order passes before its payer info is read. */
internal class PaypalCheckoutOrderInfoValidationRulesResolver(
    private val paypalValidOrderTokenRule: PaypalValidOrderTokenRule,
) {
    fun resolve(): List<ResultMapper<String?, ValidationResult>> = listOf(paypalValidOrderTokenRule)
}

/** The rules an approved billing agreement passes before it is confirmed. */
internal class PaypalVaultValidationRulesResolver(
    private val billingAgreementTokenRule: PaypalValidBillingAgreementTokenRule,
) {
    fun resolve(): List<ResultMapper<String?, ValidationResult>> = listOf(billingAgreementTokenRule)
}
