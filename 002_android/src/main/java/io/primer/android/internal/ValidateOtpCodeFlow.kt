/*
 * Validates the OTP code of the raw data and emits a single list to the collector. The list is
 * empty when the code is valid and otherwise holds exactly one OTP_CODE validation error.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.otp.PrimerOtpCodeRawData
import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType

import kotlinx.coroutines.flow.FlowCollector

class ValidateOtpCodeFlow(private val data: PrimerOtpCodeRawData) {

    internal suspend operator fun invoke(
        emitValidatedData: FlowCollector<List<PrimerInputValidationError>>
    ) {
        val otpCode = data.otpCode
        emitValidatedData.emit(
            listOfNotNull(
                when {
                    // Null, empty or whitespace-only codes are rejected first, so the regex branch
                    // only ever sees non-blank text.
                    otpCode.isNullOrBlank() -> PrimerInputValidationError(
                        "invalid-otp-code",
                        "Otp code can not be blank.",
                        PrimerInputElementType.OTP_CODE
                    )
                    // Regex.matches requires the entire code to fit the pattern, not just a
                    // substring.
                    !OtpCodeValidator.OTP_CODE_REGEX.matches(otpCode) -> PrimerInputValidationError(
                        "invalid-otp-number",
                        "Otp code is not valid.",
                        PrimerInputElementType.OTP_CODE
                    )
                    else -> null
                }
            )
        )
    }
}
