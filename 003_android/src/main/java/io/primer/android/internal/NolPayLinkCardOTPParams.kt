/*
 * Holds the mobile number, calling code and link token for an OTP request.
 */
package io.primer.android.internal

internal data class NolPayLinkCardOTPParams(
    val mobileNumber: String,
    val countryCallingCode: String,
    val linkToken: String,
) : UseCaseParams
