/*
 * Carries a phone number and adds it to a payment method config under sessionInfo. The async
 * tokenization helper, built from the redirection URL, first prepares the descriptor, and then the
 * number is written into it.
 */
package io.primer.android.components.domain.core.models.phoneNumber

import io.primer.android.components.domain.core.models.PrimerAsyncRawDataTokenizationHelper
import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.internal.PaymentMethodConfig

data class PrimerRawPhoneNumberData(val phoneNumber: String) : PrimerRawData {
    internal fun setTokenizableValues(
        descriptor: PaymentMethodConfig,
        redirectionUrl: String
    ): PaymentMethodConfig = PrimerAsyncRawDataTokenizationHelper(redirectionUrl)
        .setTokenizableData(descriptor)
        .apply {
            // The key is the PHONE_NUMBER input type's field name, and the number is written as
            // given, with no formatting or checks.
            setValue(
                "sessionInfo",
                PrimerInputElementType.PHONE_NUMBER.field,
                phoneNumber
            )
        }
}
