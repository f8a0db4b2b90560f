/*
 * Carries the token string that CreatePaymentInteractor sends as its request.
 */
package io.primer.android.payments.core.create.domain.model

import io.primer.android.core.domain.Params

internal data class CreatePaymentParams(val paymentMethodToken: String) : Params
