/*
 * Holds the Bancontact card number, expiry date and holder name submitted as headless raw data.
 */
package io.primer.android.bancontact

import io.primer.android.paymentmethods.PrimerRawData

data class PrimerBancontactCardData(
    val cardNumber: String,
    val expiryDate: String,
    val cardHolderName: String
) : PrimerRawData, AydenBancontactCardCollectableData
