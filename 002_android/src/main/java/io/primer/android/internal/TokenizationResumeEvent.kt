/*
 * Client result that carries tokenized payment method data together with the handler that decides
 * how the payment resumes.
 */
package io.primer.android.internal

import io.primer.android.completion.PrimerResumeDecisionHandler
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData

internal class TokenizationResumeEvent(
    val data: PrimerPaymentMethodTokenData,
    val resumeHandler: PrimerResumeDecisionHandler
) : ClientResultBase(16)
