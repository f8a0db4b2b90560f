package io.primer.android.internal

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.domain.core.models.PrimerRawData
import kotlinx.coroutines.CoroutineScope

/**
 * Submits the raw data: validates it, then [RawDataLaunchLambda] tokenizes it when it has no
 * errors. Without raw data, or when it can't be validated, the app is told of the error.
 */
internal class SendRawDataTask(
    private val manager: HeadlessRawDataManager,
    private val paymentMethodType: String,
    private val rawData: PrimerRawData?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (rawData == null) {
            PrimerHeadlessUniversalCheckout.instance.emitError(GenericErrorEvent)
            return
        }
        manager.paymentRawDataValidationInteractor.execute(RawDataRequest(paymentMethodType, rawData))
            .onSuccess { RawDataLaunchLambda(manager, paymentMethodType, rawData).invoke(it) }
            .onFailure { PrimerHeadlessUniversalCheckout.instance.emitError(ExceptionErrorMapper().toPrimerError(it)) }
    }
}
