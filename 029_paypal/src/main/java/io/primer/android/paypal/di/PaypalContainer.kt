package io.primer.android.paypal.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderInfoValidationRulesResolver
import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderValidationRulesResolver
import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidBillingAgreementTokenRule
import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidOrderAmountRule
import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidOrderCurrencyRule
import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidOrderTokenRule
import io.primer.android.paypal.implementation.validation.resolvers.PaypalVaultValidationRulesResolver
import io.primer.android.internal.resolve as resolveIn

/**
 * PayPal's registrations, registered into the SDK container by the start; [sdk] reaches the SDK
 * container when a registration runs.
 */
internal class PaypalContainer(val sdk: () -> SessionCache) : MapHolder() {

    /** This container's instance of [T], taking the type from the parameter it fills. */
    inline fun <reified T : Any> resolve(name: String = T::class.java.name): T = resolveIn(name)

    fun registerDependencies() {
        map[key(PaypalValidOrderAmountRule::class)] = PaypalValidOrderAmountRuleProvider
        map[key(PaypalValidOrderCurrencyRule::class)] = PaypalValidOrderCurrencyRuleProvider
        map[key(PaypalValidOrderTokenRule::class)] = PaypalContainerRegisterInitialDependencies14
        map[key(PaypalValidBillingAgreementTokenRule::class)] = PaypalValidBillingAgreementTokenRuleProvider
        map[key(PaypalCheckoutOrderValidationRulesResolver::class)] =
            PaypalCheckoutOrderValidationRulesResolverProvider(this)
        map[key(PaypalCheckoutOrderInfoValidationRulesResolver::class)] =
            PaypalCheckoutOrderInfoRulesResolverProvider(this)
        map[key(PaypalVaultValidationRulesResolver::class)] = PaypalVaultValidationRulesResolverProvider(this)
        // Not built yet (their data and domain packages are missing):
        // RemotePaypalOrderInfoDataSource <- RemotePaypalOrderInfoDataSourceProvider
        // PaypalCreateBillingAgreementRepository <- PaypalContainerRegisterInitialDependencies10
        // PaypalConfirmBillingAgreementRepository <- PaypalContainerRegisterInitialDependencies11
        // PaypalCreateBillingAgreementInteractor <- PaypalContainerRegisterInitialDependencies12
        // PaypalConfirmBillingAgreementInteractor <- PaypalContainerRegisterInitialDependencies13
    }

    private fun key(type: kotlin.reflect.KClass<*>) = BindingKey(type.java.name, type)
}
