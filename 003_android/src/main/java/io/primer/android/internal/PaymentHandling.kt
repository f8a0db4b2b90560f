package io.primer.android.internal

import io.primer.android.data.settings.PrimerPaymentHandling

/**
 * The same type as PrimerPaymentHandling, under the name some callers use.
 */
typealias PaymentHandling = PrimerPaymentHandling
