/*
 * Builds a NolPayResumeHandler on demand by pulling its five dependencies from a NolPayContainer:
 * the client-token parser comes from the container itself, and the other four come from its sdk()
 * scope. The class is a plain () -> NolPayResumeHandler function, so callers can use it as a
 * factory, and each invoke constructs a new handler.
 */
package io.primer.android.nolpay.di

import io.primer.android.clientToken.core.token.domain.repository.ClientTokenRepository
import io.primer.android.clientToken.core.validation.domain.repository.ValidateClientTokenRepository
import io.primer.android.internal.resolve
import io.primer.android.nolpay.implementation.paymentCard.payment.resume.clientToken.data.NolPayClientTokenParser
import io.primer.android.nolpay.implementation.paymentCard.payment.resume.handler.NolPayResumeHandler
import io.primer.android.payments.core.helpers.CheckoutAdditionalInfoHandler
import io.primer.android.payments.core.tokenization.domain.repository.TokenizedPaymentMethodRepository

internal class NolPayResumeHandlerProvider(private val container: NolPayContainer) :
    () -> NolPayResumeHandler {
    override fun invoke(): NolPayResumeHandler {
        // Dependencies are resolved in this order before being passed to the constructor
        val parser: NolPayClientTokenParser = container.resolve()
        // These four are looked up through container.sdk() rather than in container itself, so
        // they resolve from the SDK-level scope.
        val validateClientTokenRepository: ValidateClientTokenRepository = container.sdk().resolve()
        val clientTokenRepository: ClientTokenRepository = container.sdk().resolve()
        val tokenizedPaymentMethodRepository: TokenizedPaymentMethodRepository = container.sdk().resolve()
        val checkoutAdditionalInfoHandler: CheckoutAdditionalInfoHandler = container.sdk().resolve()
        // Arguments are positional: checkoutAdditionalInfoHandler goes fourth and
        // tokenizedPaymentMethodRepository fifth, the reverse of the order they were resolved in
        // above.
        return NolPayResumeHandler(
            parser,
            validateClientTokenRepository,
            clientTokenRepository,
            checkoutAdditionalInfoHandler,
            tokenizedPaymentMethodRepository
        )
    }
}
