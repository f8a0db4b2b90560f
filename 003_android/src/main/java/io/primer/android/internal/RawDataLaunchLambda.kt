/*
 * Acts on a list of validation errors. When the list is empty, the raw data is submitted in the
 * handler's coroutine scope; otherwise a generic error event is emitted.
 */
package io.primer.android.internal

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.domain.core.models.PrimerRawData
import kotlinx.coroutines.launch

internal class RawDataLaunchLambda(
    private val handler: HeadlessRawDataManager,
    private val type: String,
    private val rawData: PrimerRawData
) : suspend (List<*>) -> Unit {
    override suspend fun invoke(errors: List<*>) {
        if (errors.isEmpty()) {
            // launch returns at once, so invoke does not wait for the submission to finish.
            handler.scope.launch(
                block = RawDataSubmitCoroutine(
                    handler,
                    type,
                    rawData
                )
            )
        } else {
            PrimerHeadlessUniversalCheckout.instance.emitError(GenericErrorEvent)
        }
    }
}
