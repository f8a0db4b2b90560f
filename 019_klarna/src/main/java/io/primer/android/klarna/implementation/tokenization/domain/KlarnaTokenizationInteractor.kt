/*
 * Fixes the generic tokenization interactor to Klarna instrument params, so callers can depend on
 * a Klarna-typed interactor while all of the work stays in the shared base class.
 */
package io.primer.android.klarna.implementation.tokenization.domain

import io.primer.android.core.logging.internal.LogReporter
import io.primer.android.klarna.implementation.tokenization.domain.model.KlarnaPaymentInstrumentParams
import io.primer.android.payments.core.tokenization.domain.TokenizationInteractor
import io.primer.android.payments.core.tokenization.domain.handler.PreTokenizationHandler
import io.primer.android.payments.core.tokenization.domain.repository.TokenizationRepository
import io.primer.android.payments.core.tokenization.domain.repository.TokenizedPaymentMethodRepository

/**
 * Passes its four collaborators straight to the base constructor in declaration order, and the
 * repository's type argument must match the interactor's so both handle Klarna params.
 */
internal class KlarnaTokenizationInteractor(
    tokenizationRepository: TokenizationRepository<KlarnaPaymentInstrumentParams>,
    tokenizedPaymentMethodRepository: TokenizedPaymentMethodRepository,
    preTokenizationHandler: PreTokenizationHandler,
    logReporter: LogReporter,
) : TokenizationInteractor<KlarnaPaymentInstrumentParams>(
        tokenizationRepository,
        tokenizedPaymentMethodRepository,
        preTokenizationHandler,
        logReporter,
    )
