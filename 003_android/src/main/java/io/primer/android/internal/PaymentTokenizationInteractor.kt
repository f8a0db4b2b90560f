package io.primer.android.internal

import android.content.Context
import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardData
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.components.domain.core.models.otp.PrimerOtpCodeData
import io.primer.android.components.domain.core.models.phoneNumber.PrimerPhoneNumberData
import io.primer.android.components.domain.core.models.retailOutlet.PrimerRetailerData
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.ui.deeplink.async.AsyncPaymentMethodDeeplinkActivity
import org.json.JSONObject
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Turns the raw data of a payment method into the payment instrument params it is tokenized
 * with; those are the payment method being paid with.
 */
internal class PaymentTokenizationInteractor :
    UseCase<RawDataRequest, BaseVaultPaymentInstrumentParams>(), PaymentMethodRepository, SdkContainerProvider {

    @Volatile
    private var paymentMethod: BaseVaultPaymentInstrumentParams? = null

    override fun getPaymentMethod(): BaseVaultPaymentInstrumentParams =
        checkNotNull(paymentMethod) { "No payment method has been submitted" }

    override fun execute(params: RawDataRequest): Flow<BaseVaultPaymentInstrumentParams> = flow {
        val rawData = params.rawData
        if (rawData is PrimerPhoneNumberData || rawData is PrimerOtpCodeData || rawData is PrimerBancontactCardData || rawData is PrimerRetailerData) {
            emit(offSessionParams(params.paymentMethodType, rawData).also { paymentMethod = it })
            return@flow
        }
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

    /**
     * A phone number, a one-time code or a Bancontact card is paid off-session: the payment method of the session's
     * configuration, the settings' locale and the SDK's deeplink as where the payment returns to.
     */
    private suspend fun offSessionParams(type: String, rawData: PrimerRawData): BaseVaultPaymentInstrumentParams {
        val configId = sdkContainer.resolve<ConfigurationRepository>().getConfiguration().paymentMethods
            .map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
            .first { it.type == type }.id.orEmpty()
        val locale = sdkContainer.resolve<PrimerSettings>().locale.toLanguageTag()
        val returnUrl = AsyncPaymentMethodDeeplinkActivity.returnUrl(sdkContainer.resolve<Context>())
        return when (rawData) {
            is PrimerOtpCodeData -> AdyenBlikPaymentInstrumentParams(type, configId, locale, returnUrl, rawData.otpCode)
            // The voucher is paid at the outlet the buyer chose.
            is PrimerRetailerData -> RetailOutletsPaymentInstrumentParams(type, configId, locale, returnUrl, rawData.id)
            // The page the card's payment opens is told the buyer's browser (the platform's user agent).
            is PrimerBancontactCardData -> rawData.expiryDate.split('/').let { (month, year) ->
                AdyenBancontactCardPaymentInstrumentParams(
                    type, configId, locale, returnUrl, CardNumberUtils.sanitize(rawData.cardNumber),
                    month.padStart(2, '0'), year, rawData.cardHolderName.trim(), System.getProperty("http.agent").orEmpty(),
                )
            }
            else -> PhoneNumberPaymentInstrumentParams(
                type, configId, locale, returnUrl,
                "+" + PhoneNumberFormatter.removePunctuation((rawData as PrimerPhoneNumberData).phoneNumber)
            )
        }
    }
}
