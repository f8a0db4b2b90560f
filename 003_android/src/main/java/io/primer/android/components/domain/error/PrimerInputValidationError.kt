package io.primer.android.components.domain.error

import io.primer.android.components.domain.inputs.models.PrimerInputElementType

/**
 * One problem with the raw data entered, reported to the merchant: a stable id (e.g.
 * "invalid-card-number"), a readable description, and the input it concerns.
 */
data class PrimerInputValidationError(
    val errorId: String,
    val description: String,
    val inputElementType: PrimerInputElementType
)
