/*
 * Holds the entered card number as a single string.
 */
package io.primer.android.components.domain.core.models.card

data class PrimerCardNumberEntryState(
    val cardNumber: String
)
