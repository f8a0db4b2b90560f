/*
 * Runs raw-data submission as a flow. Validation of the raw data for the session feeds
 * tokenization, errors are handled, and the results are collected.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.mapLatest

@OptIn(ExperimentalCoroutinesApi::class)
internal class RawDataSubmissionJob(
    val repository: HeadlessRawDataManager,
    val sessionId: String,
    val rawData: PrimerRawData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // mapLatest cancels an unfinished tokenization when validation emits again, and catch only
        // sees failures from the stages above it.
        repository.paymentRawDataTypeValidateInteractor
            .execute(TypeValidateParams(sessionId, rawData))
            .mapLatest(VaultTokenizeCoroutine(repository, sessionId, rawData))
            .catch(VaultErrorHandler())
            .collect(RawDataResultCollector)
    }
}
