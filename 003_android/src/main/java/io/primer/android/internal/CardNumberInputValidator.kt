/*
 * Validates a card number string and returns a string resource id for the error, or null when it
 * is valid. As a side effect, it stores the normalized number in the handler's input values.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.components.domain.inputs.models.PrimerInputElementType

internal class CardNumberInputValidator(private val handler: CardNumberInputHandler) :
    (String) -> Int? {

    override fun invoke(cardNumber: String): Int? {
        handler.inputValues[PrimerInputElementType.CARD_NUMBER.field] =
            CardNumberUtils.normalize(cardNumber)
        val cardNumberResult = CardNumberFormatter.fromString(cardNumber)
        return when {
            // Input that sanitizes to empty reports "required" before validity is checked, so
            // blank input never shows the invalid message.
            CardNumberUtils.sanitize(cardNumberResult.value).isEmpty() -> R.string.form_error_required
            !cardNumberResult.isValid() -> R.string.form_error_invalid
            else -> null
        }
    }
}
