package io.primer.android.internal

import io.primer.android.components.domain.inputs.models.PrimerInputElementType

/**
 * The card's values by input element, as the raw card data sets them.
 */
internal class CreditCardInputImpl : CreditCardInput {
    private val values = mutableMapOf<PrimerInputElementType, String>()

    fun setValue(type: PrimerInputElementType, value: String) {
        values[type] = value
    }
}
