package io.primer.android.internal

import io.primer.android.completion.PrimerResumeDecisionHandler
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData

/**
 * Represents a tokenization success event.
 *
 * @property data Primer payment method token data
 * @property resumeHandler Handler for payment resuming/failing
 */
internal class TokenizationSuccessEvent(
    val data: PrimerPaymentMethodTokenData,
    val resumeHandler: PrimerResumeDecisionHandler
) :
    BaseAction(ActionType.TOKENIZE_SUCCESS)
