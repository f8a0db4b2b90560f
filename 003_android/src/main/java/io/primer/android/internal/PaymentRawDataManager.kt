/*
 * Each RawDataRequest runs executeInternal, on Dispatchers.IO unless another dispatcher is passed
 * in. The type's validator processes the raw data and its errors are stored in validationErrors.
 * Then the type's metadata retriever runs, if the type has one. runCatching turns any exception
 * into a failed Result.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.error.PrimerInputValidationError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Takes each change of the raw data: validates it, keeping the errors that [ProcessingStateObserver]
 * reports when they change, and retrieves its metadata.
 */
internal class PaymentRawDataManager(
    private val validatorFactory: PaymentInputDataValidatorFactory,
    private val metadataRetrieverFactory: PaymentRawDataMetadataRetrieverFactory,
    val eventDispatcher: EventDispatcher,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CoroutineExecutor<RawDataRequest, Unit>() {

    /**
     * Null until the first request is processed; every assignment goes through the
     * ProcessingStateObserver delegate.
     */
    var validationErrors: List<PrimerInputValidationError>? by ProcessingStateObserver(this)

    override suspend fun executeInternal(params: RawDataRequest): Result<Unit> = runCatching {
        // Validation comes first, so the errors are stored even when metadata retrieval later
        // throws.
        validationErrors = validatorFactory.createProcessor<PrimerRawData>(params.paymentMethodType, params.rawData)
            .process(params.rawData)
        // Only PAYMENT_CARD and ADYEN_BANCONTACT_CARD have a retriever; every other type skips
        // this step.
        metadataRetrieverFactory.getMetadataRetriever(params.paymentMethodType)?.retrieveMetadata(params.rawData)
    }
}
