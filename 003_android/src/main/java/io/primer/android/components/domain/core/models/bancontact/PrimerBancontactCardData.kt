package io.primer.android.components.domain.core.models.bancontact

import io.primer.android.components.domain.core.models.PrimerRawData

/**
 * A Bancontact card as typed, for ADYEN_BANCONTACT_CARD: its number, expiry ("MM/YYYY") and holder's name.
 */
data class PrimerBancontactCardData(
    val cardNumber: String,
    val expiryDate: String,
    val cardHolderName: String
) : PrimerRawData
