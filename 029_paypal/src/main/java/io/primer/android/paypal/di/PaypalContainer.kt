/*
 * Holds PayPal's bindings in the map inherited from MapHolder, which registerDependencies fills,
 * keying each entry by a type's class name and its KClass. The entries are factories that build on
 * lookup: rule objects, provider classes handed this container, and lambdas. The lambdas take
 * PayPal parts from this container through resolve. They take shared parts, such as the HTTP
 * client and the cached configuration, from the SDK container that sdk returns, and sdk is called
 * at lookup time, not at registration. So registerDependencies must run before anything is
 * resolved, and the SDK container must be reachable by then.
 */
package io.primer.android.paypal.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalConfirmBillingAgreementDataSource
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalCreateBillingAgreementDataSource
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalCreateOrderDataSource
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalOrderInfoDataSource
import io.primer.android.paypal.implementation.tokenization.data.repository.PaypalCreateOrderDataRepository
import io.primer.android.paypal.implementation.tokenization.data.repository.PaypalOrderInfoDataRepository
import io.primer.android.paypal.implementation.tokenization.domain.PaypalConfirmBillingAgreementInteractor
import io.primer.android.paypal.implementation.tokenization.domain.PaypalCreateBillingAgreementInteractor
import io.primer.android.paypal.implementation.tokenization.domain.PaypalCreateOrderInteractor
import io.primer.android.paypal.implementation.tokenization.domain.PaypalOrderInfoInteractor
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalConfirmBillingAgreementRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalCreateBillingAgreementRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalCreateOrderRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalOrderInfoRepository
import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderInfoValidationRulesResolver
import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderValidationRulesResolver
import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidBillingAgreementTokenRule
import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidOrderAmountRule
import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidOrderCurrencyRule
import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidOrderTokenRule
import io.primer.android.paypal.implementation.validation.resolvers.PaypalVaultValidationRulesResolver
import io.primer.android.internal.resolve as resolveIn

/**
 * PayPal's registrations (its rules, and the data sources, repositories and interactors of its
 * orders and billing agreements), registered into the SDK container by the start; [sdk] reaches
 * the SDK container when a registration runs.
 */
internal class PaypalContainer(val sdk: () -> SessionCache) : MapHolder() {

    /** This container's instance of [T], taking the type from the parameter it fills. */
    inline fun <reified T : Any> resolve(name: String = T::class.java.name): T = resolveIn(name)

    /**
     * Only stores factories and builds nothing here, so a lambda entry that depends on a later
     * entry still works, because its lookups happen only when it is invoked.
     */
    fun registerDependencies() {
        map[key(PaypalValidOrderAmountRule::class)] = PaypalValidOrderAmountRuleProvider
        map[key(PaypalValidOrderCurrencyRule::class)] = PaypalValidOrderCurrencyRuleProvider
        map[key(PaypalValidOrderTokenRule::class)] = PaypalValidOrderTokenRuleProvider
        map[key(PaypalValidBillingAgreementTokenRule::class)] = PaypalValidBillingAgreementTokenRuleProvider
        map[key(PaypalCheckoutOrderValidationRulesResolver::class)] =
            PaypalCheckoutOrderValidationRulesResolverProvider(this)
        map[key(PaypalCheckoutOrderInfoValidationRulesResolver::class)] =
            PaypalCheckoutOrderInfoRulesResolverProvider(this)
        map[key(PaypalVaultValidationRulesResolver::class)] = PaypalVaultValidationRulesResolverProvider(this)
        map[key(RemotePaypalOrderInfoDataSource::class)] = RemotePaypalOrderInfoDataSourceProvider(this)
        // Each lookup builds a new data source, and the constructor's parameter type decides what
        // resolveIn fetches from the SDK container.
        map[key(RemotePaypalCreateOrderDataSource::class)] = { RemotePaypalCreateOrderDataSource(sdk().resolveIn()) }
        map[key(RemotePaypalCreateBillingAgreementDataSource::class)] = { RemotePaypalCreateBillingAgreementDataSource(sdk().resolveIn()) }
        map[key(RemotePaypalConfirmBillingAgreementDataSource::class)] = { RemotePaypalConfirmBillingAgreementDataSource(sdk().resolveIn()) }
        // The first argument is the create-order data source from this container and the second
        // comes from the SDK container, so a lookup needs both to be registered.
        map[key(PaypalCreateOrderRepository::class)] = { PaypalCreateOrderDataRepository(resolve(), sdk().resolveIn()) }
        map[key(PaypalOrderInfoRepository::class)] = { PaypalOrderInfoDataRepository(resolve(), sdk().resolveIn()) }
        // Unlike the two lambdas above, this provider searches every SDK container for the cached
        // configuration and lists each failure if none of them has it.
        map[key(PaypalCreateBillingAgreementRepository::class)] = PaypalCreateBillingAgreementRepositoryProvider(this)
        map[key(PaypalConfirmBillingAgreementRepository::class)] = PaypalConfirmBillingAgreementRepositoryProvider(this)
        // Takes the create-order repository and the checkout-order rules resolver, both looked up
        // in this container when the lambda runs.
        map[key(PaypalCreateOrderInteractor::class)] = { PaypalCreateOrderInteractor(resolve(), resolve()) }
        // Pairs the order-info repository with the order-info rules resolver, both taken from this
        // container.
        map[key(PaypalOrderInfoInteractor::class)] = { PaypalOrderInfoInteractor(resolve(), resolve()) }
        map[key(PaypalCreateBillingAgreementInteractor::class)] = PaypalCreateBillingAgreementInteractorProvider(this)
        map[key(PaypalConfirmBillingAgreementInteractor::class)] = PaypalConfirmBillingAgreementInteractorProvider(this)
    }

    /**
     * Builds BindingKey(type.java.name, type). The providers in this package build the same pair
     * by hand, so both sides must stay in step for a lookup to match a registration.
     */
    private fun key(type: kotlin.reflect.KClass<*>) = BindingKey(type.java.name, type)
}
