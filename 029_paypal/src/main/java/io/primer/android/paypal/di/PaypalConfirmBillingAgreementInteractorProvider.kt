/*
 * Builds the interactor that confirms a PayPal billing agreement by looking up its two
 * collaborators in the PayPal container and passing them to the interactor's constructor. Each
 * lookup uses a BindingKey made of the class's JVM name and its KClass. A binding may be a
 * factory, which is invoked anew on every call, or a Lazy, whose value is shared. The repository
 * is resolved before the validation rules resolver, so a missing repository stops the call before
 * the resolver is looked up. Nothing is cached here, and each invoke repeats both lookups.
 */
package io.primer.android.paypal.di

import io.primer.android.internal.BindingKey
import io.primer.android.paypal.implementation.tokenization.domain.PaypalConfirmBillingAgreementInteractor
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalConfirmBillingAgreementRepository
import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderInfoValidationRulesResolver

@Suppress("MaxLineLength")
internal class PaypalConfirmBillingAgreementInteractorProvider(
    private val paypalContainer: PaypalContainer,
) :
    @Suppress("MaxLineLength")
    () -> PaypalConfirmBillingAgreementInteractor {
    override fun invoke(): PaypalConfirmBillingAgreementInteractor {
        // The name must equal the class's fully qualified JVM name. A binding stored under any
        // other name or class lands in the else branch and throws IllegalStateException.
        val repositoryName = PaypalConfirmBillingAgreementRepository::class.java.name
        // A registration is either a factory or a lazily created single instance.
        val paypalConfirmBillingAgreementRepository =
            when (
                val dependency = paypalContainer.map[
                    BindingKey(repositoryName, PaypalConfirmBillingAgreementRepository::class),
                ]
            ) {
                is Function0<*> -> dependency.invoke() as PaypalConfirmBillingAgreementRepository
                is Lazy<*> -> dependency.value as PaypalConfirmBillingAgreementRepository
                else -> error(
                    "Unregistered type ${PaypalConfirmBillingAgreementRepository::class} for a key $repositoryName",
                )
            }
        val resolverName = PaypalCheckoutOrderInfoValidationRulesResolver::class.java.name
        // A stored value of another class throws ClassCastException at the cast, which is not
        // caught here and reaches the caller.
        val paypalCheckoutOrderInfoValidationRulesResolver =
            when (
                val dependency = paypalContainer.map[
                    BindingKey(resolverName, PaypalCheckoutOrderInfoValidationRulesResolver::class),
                ]
            ) {
                is Function0<*> -> dependency.invoke() as PaypalCheckoutOrderInfoValidationRulesResolver
                is Lazy<*> -> dependency.value as PaypalCheckoutOrderInfoValidationRulesResolver
                else -> error(
                    "Unregistered type ${PaypalCheckoutOrderInfoValidationRulesResolver::class} for a key $resolverName",
                )
            }
        return PaypalConfirmBillingAgreementInteractor(
            paypalConfirmBillingAgreementRepository,
            paypalCheckoutOrderInfoValidationRulesResolver,
        )
    }
}
