package io.primer.android.internal

import androidx.lifecycle.SavedStateHandle
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.manager.nolPay.core.composable.NolPayCollectableData
import io.primer.android.components.manager.nolPay.linkCard.composable.NolPayLinkCardStep
import io.primer.android.components.manager.nolPay.linkCard.composable.NolPayLinkCollectableData
import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentCollectableData
import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentStep
import io.primer.nolpay.api.models.PrimerNolPaymentCard
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect

/**
 * A Nol Pay job of the headless components; [start] starts the Nol Pay SDK first.
 */
internal abstract class BaseInteractor(private val sdkInitInteractor: NolPaySdkInitInteractor) {
    suspend fun start(): Result<Unit> = sdkInitInteractor.execute(ClientTokenParams())
}

internal data class NolPayLinkCardDependencies(
    val getLinkPaymentCardTokenInteractor: NolPayGetLinkPaymentCardTokenInteractor,
    val getLinkPaymentCardOtpInteractor: NolPayLinkCardOtpUseCase,
    val linkPaymentCardInteractor: NolPayLinkPaymentCardInteractor,
    val phoneMetadataInteractor: PhoneMetadataInteractor,
    val sdkInitInteractor: NolPaySdkInitInteractor,
)

/**
 * Links a card: its tag read gives its number and link token, the buyer's phone number gets an
 * OTP, and the OTP links the card. The step's state is kept in the component's saved state.
 */
internal class NolPayLinkCardInteractor(private val dependencies: NolPayLinkCardDependencies) :
    BaseInteractor(dependencies.sdkInitInteractor) {
    suspend fun linkCard(data: NolPayLinkCollectableData, state: SavedStateHandle): Result<NolPayLinkCardStep> = try {
        Result.success(
            when (data) {
                is NolPayLinkCollectableData.NolPayTagData -> {
                    val card = dependencies.getLinkPaymentCardTokenInteractor.execute(data.tag).getOrThrow()
                    state[PHYSICAL_CARD] = card.cardNumber
                    state[LINK_TOKEN] = card.linkToken
                    NolPayLinkCardStep.CollectPhoneData(card.cardNumber)
                }
                is NolPayLinkCollectableData.NolPayPhoneData -> {
                    val phone = dependencies.phoneMetadataInteractor.execute(PhoneMetadataRequest(data.mobileNumber)).getOrThrow()
                    dependencies.getLinkPaymentCardOtpInteractor.execute(
                        NolPayLinkCardOTPParams(phone.mobileNumber, phone.countryCode, requireNotNull(state.get<String>(LINK_TOKEN)))
                    ).getOrThrow()
                    NolPayLinkCardStep.CollectOtpData(data.mobileNumber)
                }
                is NolPayLinkCollectableData.NolPayOtpData -> {
                    dependencies.linkPaymentCardInteractor.execute(
                        NolPayLinkCardParams(data.otpCode, requireNotNull(state.get<String>(LINK_TOKEN)))
                    ).getOrThrow()
                    NolPayLinkCardStep.CardLinked(PrimerNolPaymentCard(requireNotNull(state.get<String>(PHYSICAL_CARD))))
                }
            }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    private companion object {
        const val PHYSICAL_CARD = "PHYSICAL_CARD"
        const val LINK_TOKEN = "LINK_TOKEN"
    }
}

/** The cards linked to a phone number. */
internal class NolPayLinkedCardsInteractor(
    private val phoneMetadataInteractor: PhoneMetadataInteractor,
    private val getLinkedCardsInteractor: NolPayGetLinkedCardsInteractor,
    sdkInitInteractor: NolPaySdkInitInteractor,
) : BaseInteractor(sdkInitInteractor) {
    suspend fun getLinkedCards(mobileNumber: String): Result<List<PrimerNolPaymentCard>> =
        start().mapCatching {
            val phone = phoneMetadataInteractor.execute(PhoneMetadataRequest(mobileNumber)).getOrThrow()
            getLinkedCardsInteractor.execute(phone).getOrThrow()
        }
}

/** The NOL_PAY payment instrument: the payment method, the buyer's locale, phone and card. */
internal data class NolPayCheckoutParams(
    val paymentMethodConfigId: String,
    val locale: String,
    val phoneCountryCode: String,
    val phoneCode: String,
    val cardNumber: String,
    val mobileNumber: String,
) : BaseVaultPaymentInstrumentParams("NOL_PAY")

/**
 * Pays with a linked card: the card and phone are validated, the card is tokenized with them and
 * the payment goes on as the session's payment handling says (PostTokenizationEventResolver),
 * the pending payment's transaction being requested from the card (NolPayRequestPaymentInteractor).
 */
internal class NolPayPaymentInteractor(
    private val phoneMetadataInteractor: PhoneMetadataInteractor,
    private val requestPaymentInteractor: NolPayRequestPaymentInteractor,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
    private val tokenizationInteractor: TokenizationFlowHandler,
    sdkInitInteractor: NolPaySdkInitInteractor,
) : BaseInteractor(sdkInitInteractor) {
    suspend fun pay(data: NolPayPaymentCollectableData): Result<NolPayPaymentStep> = try {
        val validator = PhoneMetadataComponentRegistry().factories.getValue(data::class) as NolPayValidator
        validator.validate(data).getOrThrow().firstOrNull()?.let { throw ValidationException(it.errorId, it.description, null) }
        data as NolPayPaymentCollectableData.NolPayCardAndPhoneData
        val phone = phoneMetadataInteractor.execute(PhoneMetadataRequest(data.mobileNumber)).getOrThrow()
        val method = checkNotNull(localConfigurationDataSource.configuration).nolPayMethod()
        requestPaymentInteractor.cardNumber = data.nolPaymentCard.cardNumber
        tokenizationInteractor.tokenizeFlow(
            TokenizationParams(
                NolPayCheckoutParams(
                    checkNotNull(method.id), Locale.getDefault().toLanguageTag(), phone.countryCode, phone.phoneCode,
                    data.nolPaymentCard.cardNumber, phone.mobileNumber,
                ),
                PrimerSessionIntent.CHECKOUT,
            )
        ).collect()
        Result.success(NolPayPaymentStep.PaymentRequested)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

internal interface NolPayValidator {
    suspend fun validate(data: NolPayCollectableData): Result<List<PrimerValidationError>>
}

/** A tag read from a card needs no checks of its own. */
internal class NolPayTagDataValidator : NolPayValidator {
    override suspend fun validate(data: NolPayCollectableData): Result<List<PrimerValidationError>> = Result.success(emptyList())
}

/** A Nol Pay SDK failure, by the SDK's error code. */
internal class NolPayError(override val errorCode: String, val message: String) : PrimerErrorModel() {
    override val errorId: String = "nol-pay-sdk-error"
    override val description: String = "Nol SDK encountered an error: [$errorCode] $message"
}
