package io.primer.android.components.domain.core.models.card

/**
 * The card metadata the raw-data manager reports while the card number is typed.
 */
sealed class PrimerCardMetadataState {

    /**
     * The networks found for the number held in cardNumberEntryState (from the BIN data service
     * or the local rules, as the metadata's source says).
     */
    data class Fetched(
        val cardNumberEntryMetadata: PrimerCardNumberEntryMetadata,
        val cardNumberEntryState: PrimerCardNumberEntryState
    ) : PrimerCardMetadataState()
}
