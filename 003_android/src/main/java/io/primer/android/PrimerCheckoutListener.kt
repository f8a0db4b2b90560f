package io.primer.android

import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfo

/**
 * The drop-in checkout's listener: what the app is told about the checkout that the SDK's own
 * sheet runs. Called on the main thread.
 */
interface PrimerCheckoutListener {
    fun onCheckoutCompleted(checkoutData: PrimerCheckoutData)

    fun onFailed(error: PrimerError) = Unit

    /** The sheet was closed, by the buyer or by [Primer.dismiss]. */
    fun onDismissed() = Unit

    /** What the buyer pays with besides the payment: a voucher's codes, a QR code (the sheet shows it). */
    fun onCheckoutAdditionalInfo(additionalInfo: PrimerCheckoutAdditionalInfo) = Unit
}
