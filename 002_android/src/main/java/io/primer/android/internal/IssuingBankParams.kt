/*
 * Use-case input pairing a payment method config id and type with a locale.
 */
package io.primer.android.internal

import java.util.Locale

internal data class IssuingBankParams(
    val paymentMethodConfigId: String,
    val paymentMethod: String,
    val locale: Locale
) : UseCaseParams
