/*
 * Assembles an IPay88ValidationRulesResolver on demand: as a Function0, the factory asks
 * IPay88Container for each of eight rule objects and hands them to the resolver's constructor.
 */
package io.primer.android.ipay88.di

import io.primer.android.ipay88.implementation.validation.resolvers.IPay88ValidationRulesResolver
import io.primer.android.ipay88.implementation.validation.rules.ValidClientSessionAmountRule
import io.primer.android.ipay88.implementation.validation.rules.ValidClientSessionCountryCodeRule
import io.primer.android.ipay88.implementation.validation.rules.ValidClientSessionCurrencyRule
import io.primer.android.ipay88.implementation.validation.rules.ValidCustomerEmailRule
import io.primer.android.ipay88.implementation.validation.rules.ValidCustomerFirstNameRule
import io.primer.android.ipay88.implementation.validation.rules.ValidCustomerLastNameRule
import io.primer.android.ipay88.implementation.validation.rules.ValidProductDescriptionRule
import io.primer.android.ipay88.implementation.validation.rules.ValidRemarkRule

@Suppress("FunctionName")
internal class IPay88ValidationRulesResolverFactory(
    private val container: IPay88Container
) : Function0<IPay88ValidationRulesResolver> {
    /**
     * Every call resolves all eight rules again, so whether rule instances are shared across calls
     * depends on how the container registered them.
     */
    override fun invoke(): IPay88ValidationRulesResolver {
        // The rules are passed positionally, so this order (amount, currency, country code,
        // product description, first name, last name, email, remark) must stay aligned with the
        // resolver's constructor parameters.
        return IPay88ValidationRulesResolver(
            container.resolve<ValidClientSessionAmountRule>(),
            container.resolve<ValidClientSessionCurrencyRule>(),
            container.resolve<ValidClientSessionCountryCodeRule>(),
            container.resolve<ValidProductDescriptionRule>(),
            container.resolve<ValidCustomerFirstNameRule>(),
            container.resolve<ValidCustomerLastNameRule>(),
            container.resolve<ValidCustomerEmailRule>(),
            container.resolve<ValidRemarkRule>(),
        )
    }
}
