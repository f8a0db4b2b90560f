package io.primer.android.internal

import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Turns the raw data of a payment method into the payment instrument params it is tokenized
 * with; those are the payment method being paid with.
 */
internal class PaymentTokenizationInteractor :
    UseCase<RawDataRequest, BaseVaultPaymentInstrumentParams>(), PaymentMethodRepository {

    @Volatile
    private var paymentMethod: BaseVaultPaymentInstrumentParams? = null

    override fun getPaymentMethod(): BaseVaultPaymentInstrumentParams =
        checkNotNull(paymentMethod) { "No payment method has been submitted" }

    override fun execute(params: RawDataRequest): Flow<BaseVaultPaymentInstrumentParams> = flow {
        val rawData = params.rawData
        require(rawData is PrimerRawCardData) {
            "Raw data of ${params.paymentMethodType} can't be tokenized"
        }
        val card = rawData.setTokenizableValues(CreditCardInputImpl())
        val (month, year) = card.getValue(PrimerInputElementType.EXPIRY_DATE).orEmpty().split('/')
        emit(
            CardPaymentInstrumentParams(
                number = CardNumberUtils.sanitize(card.getValue(PrimerInputElementType.CARD_NUMBER).orEmpty()),
                expirationMonth = month,
                expirationYear = year,
                cvv = card.getValue(PrimerInputElementType.CVV).orEmpty(),
                cardholderName = card.getValue(PrimerInputElementType.CARDHOLDER_NAME),
            ).also { paymentMethod = it }
        )
    }
}
