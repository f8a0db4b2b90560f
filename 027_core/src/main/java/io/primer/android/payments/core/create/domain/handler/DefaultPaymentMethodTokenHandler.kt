/*
 * Routes each tokenized payment method to one of three strategies built from the SDK container.
 * The session intent and the configured payment handling pick the strategy, whose Result becomes
 * the payment decision.
 */
package io.primer.android.payments.core.create.domain.handler

import io.primer.android.PrimerSessionIntent
import io.primer.android.data.settings.PrimerPaymentHandling
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.resolve
import io.primer.android.payments.core.create.domain.model.PaymentDecision

internal class DefaultPaymentMethodTokenHandler(
    private val config: PrimerConfig,
) : PaymentMethodTokenHandler, SdkContainerProvider {

    /**
     * Built eagerly on construction, so every dependency is resolved up front; VAULT gets a
     * separate ManualPaymentHandlerStrategy rather than the create-payment path.
     */
    private val strategies =
        mapOf<PaymentHandlingStrategy, PaymentHandlerStrategy>(
            PaymentHandlingStrategy.AUTO to
                AutoPaymentHandlerStrategy(
                    sdkContainer.resolve("CREATE_PAYMENT_INTERACTOR")
                ),
            PaymentHandlingStrategy.MANUAL to
                ManualPaymentHandlerStrategy(sdkContainer.resolve()),
            PaymentHandlingStrategy.VAULT to
                ManualPaymentHandlerStrategy(sdkContainer.resolve())
        )

    override suspend fun handle(
        paymentMethodTokenData: PrimerPaymentMethodTokenData,
        primerSessionIntent: PrimerSessionIntent
    ): Result<PaymentDecision> {
        val paymentHandlingStrategy = when {
            // Checked first so vault intent overrides the payment handling setting, for example
            // VAULT intent with automatic handling still picks VAULT.
            primerSessionIntent == PrimerSessionIntent.VAULT -> {
                PaymentHandlingStrategy.VAULT
            }

            config.settings.paymentHandling == PrimerPaymentHandling.MANUAL -> {
                PaymentHandlingStrategy.MANUAL
            }

            else -> PaymentHandlingStrategy.AUTO
        }

        // Every enum value is registered in the map, so the error branch is only reachable if the
        // two fall out of step.
        return strategies[paymentHandlingStrategy]?.handle(paymentMethodTokenData)
            ?: error(
                "Unregistered strategy for $paymentHandlingStrategy "
            )
    }

    private enum class PaymentHandlingStrategy {
        AUTO,
        MANUAL,
        VAULT
    }
}
