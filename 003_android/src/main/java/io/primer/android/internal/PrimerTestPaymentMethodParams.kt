package io.primer.android.internal

/**
 * The payment instrument of a sandbox test payment method (type `PRIMER_TEST_*`): the method's
 * configuration id and the outcome the buyer chose in the test-result selector.
 */
internal class PrimerTestPaymentMethodParams(
    paymentMethodType: String,
    val paymentMethodConfigId: String,
    val decision: DummyPaymentMethod,
) : BaseVaultPaymentInstrumentParams(paymentMethodType)
