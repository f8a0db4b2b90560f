package io.primer.android.internal

import io.primer.android.PrimerSessionIntent
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import kotlinx.coroutines.flow.Flow

/**
 * The registered [PaymentRepository]: payment instruments are posted through
 * [paymentInstrumentsDataSource], for the session configuration that [contextProvider] holds.
 */
internal class PaymentRepositoryImpl(
    val paymentInstrumentsDataSource: PaymentInstrumentsDataSource,
    val contextProvider: CheckoutState,
) : PaymentRepository {

    override fun tokenize(params: TokenizationParams): Flow<PrimerPaymentMethodTokenData?> =
        post(
            when (val intent = params.getPaymentMethodIntent()) {
                // A null intent is treated as checkout; any other intent is sent by its name.
                null, PrimerSessionIntent.CHECKOUT ->
                    TokenizationCheckoutRequest(ParamsMapper.map(params.paymentInstrumentParams))

                else -> DeeplinkRequest(ParamsMapper.map(params.paymentInstrumentParams), intent.name)
            }
        )

    /**
     * The session's payment method is tokenized for checkout.
     */
    override fun tokenize(
        params: SessionParams,
        paymentMethod: BaseVaultPaymentInstrumentParams,
    ): Flow<PrimerPaymentMethodTokenData?> =
        post(TokenizationCheckoutRequest(ParamsMapper.map(paymentMethod)))

    private fun post(request: JsonRequestConverter): Flow<PrimerPaymentMethodTokenData?> =
        paymentInstrumentsDataSource.fetchPaymentInstrumentsLatest(
            BaseRemoteRequest(
                checkNotNull(contextProvider.configuration) {
                    "The session configuration is not loaded"
                },
                request,
            )
        )
}
