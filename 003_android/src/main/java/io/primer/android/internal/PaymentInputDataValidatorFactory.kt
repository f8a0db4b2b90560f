/*
 * Validates raw payment data before it is used. The factory picks a validator by the raw data's
 * class, and for cards also by the type PAYMENT_CARD. Each validator returns a list of errors,
 * where an empty list means valid. The card rules check the number, expiry, CVV and holder name
 * independently, so one card can produce up to four errors. Bancontact reuses the card rules
 * through a PrimerRawCardData and drops the CVV errors.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardData
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.components.domain.core.models.otp.PrimerOtpCodeData
import io.primer.android.components.domain.core.models.phoneNumber.PrimerPhoneNumberData
import io.primer.android.components.domain.core.models.retailOutlet.PrimerRetailerData
import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.ui.CardNetwork
import io.primer.android.ui.ExpiryDateFormatter

/**
 * Checks the raw data of one payment method type; the errors come in the order of its inputs.
 */
internal fun interface PaymentInputDataValidator<T : PrimerRawData> {
    suspend fun process(rawData: T): List<PrimerInputValidationError>
}

/**
 * The validator of each payment method type's raw data.
 */
internal class PaymentInputDataValidatorFactory {
    @Suppress("UNCHECKED_CAST")
    fun <T : PrimerRawData> createProcessor(paymentMethodType: String, rawData: T): PaymentInputDataValidator<T> =
        when {
            // Only the PAYMENT_CARD type reaches the card validator. The other branches go by the
            // data's class alone, whatever the type.
            paymentMethodType == "PAYMENT_CARD" && rawData is PrimerRawCardData ->
                CardInputDataValidator as PaymentInputDataValidator<T>
            rawData is PrimerPhoneNumberData -> PhoneNumberInputDataValidator as PaymentInputDataValidator<T>
            rawData is PrimerOtpCodeData -> OtpCodeInputDataValidator as PaymentInputDataValidator<T>
            rawData is PrimerBancontactCardData -> BancontactCardInputDataValidator as PaymentInputDataValidator<T>
            // A new validator is built on each call, with its repository resolved from the
            // container. This throws IllegalStateException when no container is set.
            rawData is PrimerRetailerData ->
                RetailerDataInputDataValidator(checkNotNull(DependencyRegistry.container).resolve()) as PaymentInputDataValidator<T>
            else -> throw IllegalArgumentException(
                "No validator for ${rawData::class.simpleName} of payment method type $paymentMethodType"
            )
        }
}

/**
 * A card: a number of its network's length that passes the Luhn check, an expiry date not past,
 * a CVV of its network's length, and a cardholder name that is not blank when given.
 */
internal object CardInputDataValidator : PaymentInputDataValidator<PrimerRawCardData> {
    override suspend fun process(rawData: PrimerRawCardData) = with(rawData) {
        // The sanitized number is used for every check below, the CVV length lookup included.
        val number = CardNumberUtils.sanitize(cardNumber)
        // Example: month "3" and year "2027" give "03/27". Year "27" also gives "03/27", which is
        // why the four-character check on the year is made separately.
        val expiry = ExpiryDateFormatter.fromString(
            "${expirationMonth.padStart(2, '0')}/${expirationYear.takeLast(2)}"
        )
        listOfNotNull(
            when {
                number.isEmpty() -> error("invalid-card-number", "Card number can not be empty.", PrimerInputElementType.CARD_NUMBER)
                !CardNumberFormatter.fromString(number).isValid() ->
                    error("invalid-card-number", "Card number is not valid.", PrimerInputElementType.CARD_NUMBER)
                else -> null
            },
            when {
                // Only both parts blank counts as empty. A single blank part falls through to the
                // validity check.
                expirationMonth.isBlank() && expirationYear.isBlank() ->
                    error("invalid-expiry-date", "Card expiry date can not be empty.", PrimerInputElementType.EXPIRY_DATE)
                expirationYear.length != 4 || !expiry.isValid() ->
                    error("invalid-expiry-date", "Card expiry date is not valid.", PrimerInputElementType.EXPIRY_DATE)
                else -> null
            },
            when {
                cvv.isEmpty() -> error("invalid-cvv", "Card CVV can not be empty.", PrimerInputElementType.CVV)
                // The CVV must be all digits and exactly the detected network's cvcLength. For
                // example, "123" fails for a network whose length is 4.
                !cvv.all(Char::isDigit) || cvv.length != CardNetwork.lookup(number).cvcLength ->
                    error("invalid-cvv", "Card CVV is not valid.", PrimerInputElementType.CVV)
                else -> null
            },
            cardHolderName?.takeIf { it.isBlank() }?.let {
                // A null name is accepted. Only a given name that is blank, such as "  ", is
                // rejected.
                error("invalid-cardholder-name", "Cardholder name should not be blank.", PrimerInputElementType.CARDHOLDER_NAME)
            },
        )
    }

    private fun error(id: String, description: String, type: PrimerInputElementType) =
        PrimerInputValidationError(id, description, type)
}

/** A phone number in E.164 form once its punctuation is removed: "+", then 8 to 15 digits. */
internal object PhoneNumberInputDataValidator : PaymentInputDataValidator<PrimerPhoneNumberData> {
    private val E164 = Regex("^\\+[1-9]\\d{7,14}$")

    override suspend fun process(rawData: PrimerPhoneNumberData) = listOfNotNull(
        when {
            rawData.phoneNumber.isBlank() ->
                PrimerInputValidationError("invalid-phone-number", "Phone number can not be blank.", PrimerInputElementType.PHONE_NUMBER)
            // A "+" is always prefixed to what removing punctuation leaves. A number starting with
            // 0 fails, since the first digit must be 1 to 9.
            !E164.matches("+" + PhoneNumberFormatter.removePunctuation(rawData.phoneNumber)) ->
                PrimerInputValidationError("invalid-phone-number", "Phone number is not valid.", PrimerInputElementType.PHONE_NUMBER)
            else -> null
        }
    )
}

/** A one-time code of six digits (BLIK). */
internal object OtpCodeInputDataValidator : PaymentInputDataValidator<PrimerOtpCodeData> {
    private val OTP_CODE = Regex("^\\d{6}$")

    override suspend fun process(rawData: PrimerOtpCodeData) = listOfNotNull(
        when {
            rawData.otpCode.isBlank() ->
                PrimerInputValidationError("invalid-otp-code", "Otp code can not be blank.", PrimerInputElementType.OTP_CODE)
            // Exactly six digits: "12345" and "1234567" both fail.
            !OTP_CODE.matches(rawData.otpCode) ->
                PrimerInputValidationError("invalid-otp-code", "Otp code is not valid.", PrimerInputElementType.OTP_CODE)
            else -> null
        }
    )
}

/**
 * A Bancontact card: the card's rules without a CVV (the card has none), its expiry typed as
 * "MM/YYYY", and a holder's name that is not blank (an empty one included).
 */
internal object BancontactCardInputDataValidator : PaymentInputDataValidator<PrimerBancontactCardData> {
    override suspend fun process(rawData: PrimerBancontactCardData): List<PrimerInputValidationError> {
        // Example: "03/2027" gives "03" and "2027". "0327" with no slash gives month "0327" and
        // year "", which fails the four-character year check.
        val (month, year) = rawData.expiryDate.split('/', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        // The CVV is passed as "", which always produces an invalid-cvv error that the filter
        // below removes.
        val card = PrimerRawCardData(rawData.cardNumber, month, year, "", rawData.cardHolderName)
        return CardInputDataValidator.process(card).filter { it.inputElementType != PrimerInputElementType.CVV }
    }
}

/** A retail outlet: one of those last fetched for the raw-data manager's configure, and not disabled. */
internal class RetailerDataInputDataValidator(
    private val repository: RetailOutletRepository,
) : PaymentInputDataValidator<PrimerRetailerData> {
    override suspend fun process(rawData: PrimerRetailerData) = listOfNotNull(
        when {
            rawData.id.isBlank() ->
                PrimerInputValidationError("invalid-retail-outlet", "Retail outlet can not be blank.", PrimerInputElementType.RETAIL_OUTLET)
            // Only outlets already stored locally count, so nothing passes before they are
            // fetched. An id that matches a disabled outlet is rejected just like an unknown one.
            repository.localDataSource.retailOutlets.none { it.id == rawData.id && !it.disabled } ->
                PrimerInputValidationError("invalid-retail-outlet", "Retail outlet is not valid.", PrimerInputElementType.RETAIL_OUTLET)
            else -> null
        }
    )
}
