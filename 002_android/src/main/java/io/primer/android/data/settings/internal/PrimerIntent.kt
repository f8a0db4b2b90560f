/*
 * Holds the session intent and an optional payment method type; by default the intent is checkout
 * and no type is chosen.
 */
package io.primer.android.data.settings.internal

import io.primer.android.PrimerSessionIntent

internal data class PrimerIntent(
    val paymentMethodIntent: PrimerSessionIntent = PrimerSessionIntent.CHECKOUT,
    val paymentMethodType: String? = null
)
