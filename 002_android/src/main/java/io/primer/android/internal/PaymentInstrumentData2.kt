package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData

/**
 * Raw input tied to its payment method type, passed on as UseCaseParams.
 */
internal class PaymentInstrumentData2(
    val paymentMethodType: String,
    val inputData: PrimerRawData,
    val isVaultable: Boolean,
) : UseCaseParams
