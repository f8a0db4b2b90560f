/*
 * Builds the interactor that creates a PayPal billing agreement from the repository bound in the
 * PayPal container, looked up by a BindingKey of the repository's JVM name and KClass.
 */
package io.primer.android.paypal.di

import io.primer.android.internal.BindingKey
import io.primer.android.paypal.implementation.tokenization.domain.PaypalCreateBillingAgreementInteractor
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalCreateBillingAgreementRepository

@Suppress("MaxLineLength")
internal class PaypalCreateBillingAgreementInteractorProvider(
    private val paypalContainer: PaypalContainer,
) : @Suppress("MaxLineLength") () -> PaypalCreateBillingAgreementInteractor {
    override fun invoke(): PaypalCreateBillingAgreementInteractor {
        val repositoryName = PaypalCreateBillingAgreementRepository::class.java.name
        // A registration is either a factory or a lazily created single instance.
        val paypalCreateBillingAgreementRepository = when (
            val dependency = paypalContainer.map[
                BindingKey(repositoryName, PaypalCreateBillingAgreementRepository::class),
            ]
        ) {
            is Function0<*> -> dependency.invoke() as PaypalCreateBillingAgreementRepository
            is Lazy<*> -> dependency.value as PaypalCreateBillingAgreementRepository
            else -> error("Unregistered type ${PaypalCreateBillingAgreementRepository::class} for a key $repositoryName")
        }
        // A missing binding throws IllegalStateException, and a value of the wrong class throws
        // ClassCastException, before this point. The interactor therefore always gets a repository
        // of the right type.
        return PaypalCreateBillingAgreementInteractor(
            paypalCreateBillingAgreementRepository
        )
    }
}
