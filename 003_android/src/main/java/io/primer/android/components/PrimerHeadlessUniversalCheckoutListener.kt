package io.primer.android.components

import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.domain.error.models.PrimerError

/**
 * What the headless checkout tells the host app.
 */
interface PrimerHeadlessUniversalCheckoutListener {
    /** The client session is set up; the checkout is ready for its managers. */
    fun onClientSessionSetupSuccessfully() = Unit

    /** The payment methods of the client session that the headless checkout can offer. */
    fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>)

    fun onFailed(error: PrimerError)
}
