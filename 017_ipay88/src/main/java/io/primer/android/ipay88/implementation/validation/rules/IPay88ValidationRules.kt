package io.primer.android.ipay88.implementation.validation.rules

import io.primer.android.internal.CustomerFirstNameValidator
import io.primer.android.internal.CustomerLastNameValidationRule
import io.primer.android.internal.Failure
import io.primer.android.internal.IPay88ValidationData
import io.primer.android.internal.IllegalValueException
import io.primer.android.internal.MandateValidationSuccess
import io.primer.android.internal.ResultMapper
import io.primer.android.internal.ValidationErrorType
import io.primer.android.internal.ValidationResult
import java.util.Currency
import java.util.Locale

/** The customer's first and last name: the main version's rules. */
internal typealias ValidCustomerFirstNameRule = CustomerFirstNameValidator
internal typealias ValidCustomerLastNameRule = CustomerLastNameValidationRule

private fun require(valid: Boolean, key: ValidationErrorType, value: Any?): ValidationResult =
    if (valid) MandateValidationSuccess else Failure(IllegalValueException(key, "Invalid value for $key: $value"))

/** iPay88 takes a payment of the session's total amount. */
internal class ValidClientSessionAmountRule : ResultMapper<IPay88ValidationData, ValidationResult> {
    override fun map(t: IPay88ValidationData): ValidationResult =
        t.clientSession?.order?.totalOrderAmount.let { require(it != null && it > 0, ValidationErrorType.ILLEGAL_AMOUNT, it) }
}

/** ... in the session's currency, a known one. */
internal class ValidClientSessionCurrencyRule : ResultMapper<IPay88ValidationData, ValidationResult> {
    override fun map(t: IPay88ValidationData): ValidationResult = t.clientSession?.order?.currencyCode.let { code ->
        require(code != null && runCatching { Currency.getInstance(code) }.isSuccess, ValidationErrorType.ILLEGAL_CURRENCY_CODE, code)
    }
}

/** The order's country, when it names one, is a known one. */
internal class ValidClientSessionCountryCodeRule : ResultMapper<IPay88ValidationData, ValidationResult> {
    override fun map(t: IPay88ValidationData): ValidationResult = t.clientSession?.order?.countryCode.let { country ->
        require(country == null || country.name in Locale.getISOCountries(), ValidationErrorType.ILLEGAL_COUNTRY_CODE, country)
    }
}

/** The product description (the line items' descriptions or names) is not empty. */
internal class ValidProductDescriptionRule : ResultMapper<IPay88ValidationData, ValidationResult> {
    override fun map(t: IPay88ValidationData): ValidationResult =
        require(productDescription(t).isNotBlank(), ValidationErrorType.ILLEGAL_PRODUCT_DESCRIPTION, productDescription(t))
}

/** The customer's e-mail address, when the session has one, is well formed. */
internal class ValidCustomerEmailRule : ResultMapper<IPay88ValidationData, ValidationResult> {
    override fun map(t: IPay88ValidationData): ValidationResult = t.clientSession?.customer?.emailAddress.let { email ->
        require(email == null || Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email), ValidationErrorType.ILLEGAL_CUSTOMER_EMAIL, email)
    }
}

/** The remark iPay88 carries (none is sent): within iPay88's 100 characters. */
internal class ValidRemarkRule : ResultMapper<IPay88ValidationData, ValidationResult> {
    override fun map(t: IPay88ValidationData): ValidationResult = require(remark(t).orEmpty().length <= 100, ValidationErrorType.ILLEGAL_REMARK, remark(t))
}

/** The line items' descriptions joined with ", "; their names when the descriptions are all empty. */
internal fun productDescription(t: IPay88ValidationData): String = t.clientSession?.order?.lineItems.orEmpty().let { items ->
    items.mapNotNull { it.description }.takeIf { d -> d.any { it.isNotBlank() } }?.joinToString()
        ?: items.mapNotNull { it.name }.takeIf { n -> n.any { it.isNotBlank() } }?.joinToString().orEmpty()
}

/** The remark sent with an iPay88 payment: none. */
@Suppress("UNUSED_PARAMETER")
internal fun remark(t: IPay88ValidationData): String? = null
