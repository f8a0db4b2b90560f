/*
 * Pairs the payment to resume with the token its request sends.
 */
package io.primer.android.payments.core.resume.domain.model

import io.primer.android.core.domain.Params

internal data class ResumeParams(val paymentId: String, val resumeToken: String) : Params
