/*
 * An action of type PAYMENT_CONTINUE that carries the tokenized payment method data together with
 * its resume decision handler.
 */
package io.primer.android.internal

import io.primer.android.completion.PrimerResumeDecisionHandler
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData

internal class PaymentContinueAction(
  val data: PrimerPaymentMethodTokenData,
  val resumeHandler: PrimerResumeDecisionHandler,
) : BaseAction(ActionType.PAYMENT_CONTINUE)
