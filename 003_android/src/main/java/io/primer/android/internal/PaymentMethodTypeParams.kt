/*
 * createRequest builds a new PaymentMethodRequest on each call, wrapping only the stored type in
 * PrimerOptions.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

class PaymentMethodTypeParams(
    settings: PrimerSettings,
    private val type: String,
) {
    fun createRequest() = PaymentMethodRequest(PrimerOptions(type))
}
