/*
 * Carries a one-time code and adds it to a payment method config as the blikCode value under
 * sessionInfo. The config is first prepared by the async tokenization helper, which is built from
 * the redirection URL.
 */
package io.primer.android.components.domain.core.models.otp

import io.primer.android.components.domain.core.models.PrimerAsyncRawDataTokenizationHelper
import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.internal.PaymentMethodConfig

data class PrimerOtpCodeRawData(val otpCode: String) : PrimerRawData {
    internal fun setTokenizableValues(
        descriptor: PaymentMethodConfig,
        redirectionUrl: String
    ): PaymentMethodConfig = PrimerAsyncRawDataTokenizationHelper(redirectionUrl)
        .setTokenizableData(descriptor)
        .apply { setValue("sessionInfo", "blikCode", otpCode) }
}
