package io.primer.android.internal

import io.primer.android.ui.CardNetwork

/**
 * Google Pay as the SDK asks the device's wallet for it: the card networks and authentication
 * methods it accepts, whether it asks for the billing address and whether the buyer must already
 * hold a card in the wallet.
 */
internal class GooglePay(
    val allowedCardNetworks: List<CardNetwork.Type> = listOf(
        CardNetwork.Type.AMEX,
        CardNetwork.Type.DISCOVER,
        CardNetwork.Type.JCB,
        CardNetwork.Type.MASTERCARD,
        CardNetwork.Type.VISA,
    ),
    val allowedCardAuthMethods: List<String> = listOf("PAN_ONLY", "CRYPTOGRAM_3DS"),
    val billingAddressRequired: Boolean = false,
    val existingPaymentMethodRequired: Boolean = false,
) : PaymentMethodDescriptor {
    override val id: String = TYPE

    companion object {
        const val TYPE = "GOOGLE_PAY"
    }
}
