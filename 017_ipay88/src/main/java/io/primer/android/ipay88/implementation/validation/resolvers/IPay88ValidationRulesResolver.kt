/*
 * Hands out the iPay88 session checks as one ordered list of ResultMapper. The eight rules arrive
 * from the constructor, which IPay88ValidationRulesResolverFactory fills from the container in
 * parameter order. The customer id check is not passed by that factory, so it takes the default
 * IPay88CustomerIdValidator created with the resolver.
 */
package io.primer.android.ipay88.implementation.validation.resolvers

import io.primer.android.internal.IPay88CustomerIdValidator
import io.primer.android.internal.IPay88ValidationData
import io.primer.android.internal.ResultMapper
import io.primer.android.internal.ValidationResult
import io.primer.android.ipay88.implementation.validation.rules.ValidClientSessionAmountRule
import io.primer.android.ipay88.implementation.validation.rules.ValidClientSessionCountryCodeRule
import io.primer.android.ipay88.implementation.validation.rules.ValidClientSessionCurrencyRule
import io.primer.android.ipay88.implementation.validation.rules.ValidCustomerEmailRule
import io.primer.android.ipay88.implementation.validation.rules.ValidCustomerFirstNameRule
import io.primer.android.ipay88.implementation.validation.rules.ValidCustomerLastNameRule
import io.primer.android.ipay88.implementation.validation.rules.ValidProductDescriptionRule
import io.primer.android.ipay88.implementation.validation.rules.ValidRemarkRule

/**
 * The rules a session passes before an iPay88 payment starts, in order; the first that fails is
 * the error reported. The customer id is checked against the client token's customer reference.
 */
internal class IPay88ValidationRulesResolver(
    private val amountRule: ValidClientSessionAmountRule,
    private val currencyRule: ValidClientSessionCurrencyRule,
    private val countryCodeRule: ValidClientSessionCountryCodeRule,
    private val productDescriptionRule: ValidProductDescriptionRule,
    private val firstNameRule: ValidCustomerFirstNameRule,
    private val lastNameRule: ValidCustomerLastNameRule,
    private val emailRule: ValidCustomerEmailRule,
    private val remarkRule: ValidRemarkRule,
    private val customerIdRule: IPay88CustomerIdValidator = IPay88CustomerIdValidator(),
) {
    /**
     * Builds a new list of nine on each call: the eight rules in constructor order, then the
     * customer id check wrapped in a lambda that forwards to its map. Moving an entry changes
     * which failure is met first.
     */
    fun resolve(): List<ResultMapper<IPay88ValidationData, ValidationResult>> = listOf(
        amountRule, currencyRule, countryCodeRule, productDescriptionRule, firstNameRule, lastNameRule, emailRule, remarkRule,
        ResultMapper { customerIdRule.map(it) },
    )
}
