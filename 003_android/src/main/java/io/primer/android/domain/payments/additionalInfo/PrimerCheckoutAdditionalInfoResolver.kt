/*
 * Picks, from the fields a pending payment's client token carries, which resolver builds the info
 * shown to the buyer. Each resolver turns the token into a Multibanco voucher, a QR code or a
 * retail outlet voucher.
 */
package io.primer.android.domain.payments.additionalInfo

import io.primer.android.internal.ClientToken

/** The additional info that a pending payment's client token carries for the buyer. */
internal fun interface PrimerCheckoutAdditionalInfoResolver {
    fun resolve(clientToken: ClientToken): PrimerCheckoutAdditionalInfo

    companion object {
        /** The resolver of what [clientToken] carries: a voucher's codes or a QR code; null for neither. */
        fun of(clientToken: ClientToken): PrimerCheckoutAdditionalInfoResolver? = when {
            // The branches are checked in order, so a token with entity, reference and a QR code
            // resolves as Multibanco.
            clientToken.entity != null && clientToken.reference != null -> MultibancoCheckoutAdditionalInfoResolver()
            clientToken.qrCode != null || clientToken.qrCodeUrl != null -> QrCodeCheckoutAdditionalInfoResolver()
            clientToken.couponCode != null -> RetailOutletsCheckoutAdditionalInfoResolver()
            else -> null
        }
    }
}

internal class MultibancoCheckoutAdditionalInfoResolver : PrimerCheckoutAdditionalInfoResolver {
    /**
     * Only a missing expiry becomes an empty string; a missing reference or entity throws
     * IllegalStateException, which cannot happen after the check in of().
     */
    override fun resolve(clientToken: ClientToken) = MultibancoCheckoutAdditionalInfo(
        clientToken.expiresAt.orEmpty(), checkNotNull(clientToken.reference), checkNotNull(clientToken.entity),
    )
}

internal class QrCodeCheckoutAdditionalInfoResolver : PrimerCheckoutAdditionalInfoResolver {
    /**
     * Passes all three values through as they are, so one of qrCodeUrl and qrCode may still be
     * null.
     */
    override fun resolve(clientToken: ClientToken) =
        QrCodeCheckoutAdditionalInfo(clientToken.expiresAt, clientToken.qrCodeUrl, clientToken.qrCode)
}

internal class RetailOutletsCheckoutAdditionalInfoResolver : PrimerCheckoutAdditionalInfoResolver {
    /**
     * The coupon code must be present, as of() checks; a missing retailer name or expiry becomes
     * an empty string.
     */
    override fun resolve(clientToken: ClientToken) = XenditCheckoutVoucherAdditionalInfo(
        clientToken.expiresAt.orEmpty(), checkNotNull(clientToken.couponCode), clientToken.retailerName.orEmpty(),
    )
}
