package io.primer.android.internal

import io.primer.android.components.domain.inputs.models.PrimerInputElementType

/**
 * The values of a card's inputs, by input type, as the raw card data sets them for tokenization.
 */
internal interface CreditCardInput {
    fun getValue(type: PrimerInputElementType): String?
}

internal class CreditCardInputImpl : CreditCardInput {
    private val values = mutableMapOf<PrimerInputElementType, String>()

    fun setValue(type: PrimerInputElementType, value: String) {
        values[type] = value
    }

    override fun getValue(type: PrimerInputElementType): String? = values[type]
}
