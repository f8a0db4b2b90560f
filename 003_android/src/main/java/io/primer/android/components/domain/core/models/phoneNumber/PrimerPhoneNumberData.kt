package io.primer.android.components.domain.core.models.phoneNumber

import io.primer.android.components.domain.core.models.PrimerRawData

/**
 * The buyer's phone number, as typed, for the payment methods that ask for one (MB WAY).
 */
data class PrimerPhoneNumberData(
    val phoneNumber: String
) : PrimerRawData
