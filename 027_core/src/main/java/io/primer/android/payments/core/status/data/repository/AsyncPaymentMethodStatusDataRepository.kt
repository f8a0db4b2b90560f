/*
 * Returns a cold flow, so each collection starts its own loop of GET requests to the status URL,
 * one second apart.
 */
package io.primer.android.payments.core.status.data.repository

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.data.payments.async.models.AsyncMethodStatus
import io.primer.android.internal.AsyncPaymentMethodStatusDataResponse
import io.primer.android.payments.core.status.domain.model.AsyncStatus
import io.primer.android.payments.core.status.domain.repository.AsyncPaymentMethodStatusRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

/**
 * Polls the status URL until the payment is complete, then emits its resume token once.
 */
internal class AsyncPaymentMethodStatusDataRepository(
    private val primerHttpClient: PrimerHttpClient,
) : AsyncPaymentMethodStatusRepository {

    override fun getAsyncStatus(url: String) = flow {
        while (true) {
            // A failed request throws out of the flow and ends polling for that collector.
            val response = primerHttpClient.suspendGet(url, AsyncPaymentMethodStatusDataResponse::class.java).value
            if (response.status == AsyncMethodStatus.COMPLETE) {
                emit(AsyncStatus(response.id))
                // The flow completes right after its single emission, and statuses other than
                // COMPLETE never emit.
                return@flow
            }
            // Example: COMPLETE on the third response means two waits, about 2000 ms plus request
            // time.
            delay(POLLING_INTERVAL_MILLIS)
        }
    }

    private companion object {
        const val POLLING_INTERVAL_MILLIS = 1000L
    }
}
