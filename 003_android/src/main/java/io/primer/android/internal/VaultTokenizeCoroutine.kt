/*
 * Sends the token and raw data to the raw-data-changed interactor. It calls getOrThrow on the
 * outcome, so a failure is thrown.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData

internal class VaultTokenizeCoroutine(
    val service: HeadlessRawDataManager,
    val token: String,
    val rawData: PrimerRawData
) : suspend (Unit) -> Unit {

    override suspend fun invoke(p1: Unit) {
        service.paymentRawDataChangedInteractor.execute(RawDataRequest(token, rawData)).getOrThrow()
    }
}
