package io.primer.android.internal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.primer.android.domain.action.models.PrimerPhoneCode
import kotlinx.coroutines.flow.Flow

/** Gives a payment method's form screen ([PaymentMethodFactory] maps a method to its provider). */
internal interface FlowProvider {
    fun get(): Flow<PaymentScreenModel?>
}

/**
 * What a payment method's screen shows: title, icon, button, description and its input fields, or
 * a voucher's entity, reference and expiry.
 */
internal data class PaymentScreenModel(
    @StringRes val titleRes: Int?,
    @DrawableRes val iconId: Int,
    val buttonText: ButtonTextType,
    @StringRes val descriptionRes: Int?,
    val inputFields: List<PhoneNumberFormField> = emptyList(),
    val entity: String? = null,
    val reference: String? = null,
    val expiresAt: String? = null,
)

/** The text of the dynamic form's button. */
internal enum class ButtonTextType {
    PAY,
    CONFIRM,
}

/** How a form field's value is formatted and checked: a national phone number, an E.164 one, plain text. */
enum class PhoneNumberFormatMode {
    PHONE,
    E164,
    TEXT,
}

/** A phone-code input's preselected country and dial code. */
internal data class PhoneCodeValue(val phoneCode: PrimerPhoneCode)

/** An input of the dynamic form; [pattern] checks the whole value (the dial code and the number). */
internal data class PhoneNumberFormField(
    val formMode: PhoneNumberFormatMode,
    val id: String,
    @StringRes val labelId: Int,
    @StringRes val hintId: Int?,
    val inputType: Int?,
    val inputCharacters: String?,
    val maxLength: Int,
    val pattern: String,
    val defaultValue: PhoneCodeValue?,
)

/** The phone numbers that the phone-number methods take: E.164, "+" then 8 to 15 digits. */
internal object PhoneNumberValidation {
    val phoneNumberRegex = Regex("^\\+[1-9]\\d{7,14}$")
}
