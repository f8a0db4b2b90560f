/*
 * Sends the token to the payments endpoint and turns the returned status into a PaymentDecision,
 * keeping any failure inside the Result.
 */
package io.primer.android.payments.core.create.domain

import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.domain.payments.create.model.Payment
import io.primer.android.internal.CreatePaymentDataRequest
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.PaymentDataResponse
import io.primer.android.internal.PaymentDataStatus
import io.primer.android.payments.core.create.data.datasource.CreatePaymentDataSource
import io.primer.android.payments.core.create.domain.model.CreatePaymentParams
import io.primer.android.payments.core.create.domain.model.PaymentDecision

/**
 * Creates the payment from the token, under the session configuration's coreUrl.
 */
internal class CreatePaymentInteractor(
    private val createPaymentDataSource: CreatePaymentDataSource,
    private val configurationDataSource: LocalConfigurationDataSource,
) : BaseSuspendInteractor<PaymentDecision, CreatePaymentParams>() {

    /**
     * runCatching turns a missing configuration (checkNotNull throws IllegalStateException) or a
     * failed request into Result.failure instead of throwing to the caller.
     */
    override suspend fun invoke(params: CreatePaymentParams) = runCatching {
        createPaymentDataSource.execute(
            checkNotNull(configurationDataSource.configuration).coreUrl,
            CreatePaymentDataRequest(params.paymentMethodToken),
        ).toPaymentDecision()
    }
}

/**
 * A failed or declined payment is an error; a pending one with a new client token goes on with it.
 */
internal fun PaymentDataResponse.toPaymentDecision(): PaymentDecision {
    // status.name is the enum constant's name, so the Payment carries the status as text, for
    // example "PENDING".
    val payment = Payment(id, orderId, status.name)
    val clientToken = requiredAction?.clientToken
    return when {
        status == PaymentDataStatus.FAILED || status == PaymentDataStatus.DECLINED ->
            PaymentDecision.Error(payment, status)
        // Every other case is Success, including PENDING with no requiredAction or a null
        // clientToken, so such a payment does not go on as Pending.
        status == PaymentDataStatus.PENDING && clientToken != null -> PaymentDecision.Pending(clientToken, payment)
        else -> PaymentDecision.Success(payment)
    }
}
