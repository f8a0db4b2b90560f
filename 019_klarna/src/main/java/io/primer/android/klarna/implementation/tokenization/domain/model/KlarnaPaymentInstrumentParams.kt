/*
 * Sealed root for Klarna params, so its subclasses must share this package and module, which lets
 * when-matches over them be exhaustive.
 */
package io.primer.android.klarna.implementation.tokenization.domain.model

import io.primer.android.payments.core.tokenization.domain.model.paymentInstruments.BasePaymentInstrumentParams

internal sealed class KlarnaPaymentInstrumentParams : BasePaymentInstrumentParams
