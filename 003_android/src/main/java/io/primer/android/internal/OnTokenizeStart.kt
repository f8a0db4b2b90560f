/*
 * Payment event that starts tokenization; the wallet PaymentData may be null.
 */
package io.primer.android.internal

import com.google.android.gms.wallet.PaymentData

data class OnTokenizeStart(
    val paymentData: PaymentData?
) : PaymentEvent()
