/*
 * Wraps an OTP code string so it can be passed as PrimerRawData.
 */
package io.primer.android.components.domain.core.models.otp

import io.primer.android.components.domain.core.models.PrimerRawData

data class PrimerOtpCodeData(
    val otpCode: String
) : PrimerRawData
