/*
 * Posts the resume token for the given payment and maps the reply with the same toPaymentDecision
 * as creation, so a resumed payment can come back Pending again with a new client token.
 */
package io.primer.android.payments.core.resume.domain

import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.ResumePaymentDataRequest
import io.primer.android.payments.core.create.domain.model.PaymentDecision
import io.primer.android.payments.core.create.domain.toPaymentDecision
import io.primer.android.payments.core.resume.data.datasource.ResumePaymentDataSource
import io.primer.android.payments.core.resume.domain.model.ResumeParams

/**
 * Resumes the payment the SDK created, with the resume token that its status URL gave.
 */
internal class ResumePaymentInteractor(
    private val resumePaymentDataSource: ResumePaymentDataSource,
    private val configurationDataSource: LocalConfigurationDataSource,
) : BaseSuspendInteractor<PaymentDecision, ResumeParams>() {

    /**
     * As with creation, a missing configuration or a failed call ends as Result.failure rather
     * than an exception.
     */
    override suspend fun invoke(params: ResumeParams) = runCatching {
        // The configuration's coreUrl is what the data source receives as its apiUrl.
        resumePaymentDataSource.execute(
            checkNotNull(configurationDataSource.configuration).coreUrl,
            params.paymentId,
            ResumePaymentDataRequest(params.resumeToken),
        ).toPaymentDecision()
    }
}
