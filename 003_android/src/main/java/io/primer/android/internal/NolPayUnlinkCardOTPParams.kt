/*
 * Carries the mobile number, calling code and card number as use-case parameters.
 */
package io.primer.android.internal

internal data class NolPayUnlinkCardOTPParams(
    val mobileNumber: String,
    val countryCallingCode: String,
    val cardNumber: String
) : UseCaseParams
