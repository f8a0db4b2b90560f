/*
 * Runs the input validator that the factory builds for a payment method type and its raw data, and
 * reports the errors it finds as a Result; Dispatchers.IO is the default dispatcher.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.error.PrimerInputValidationError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class RawDataValidationUseCase(
    private val validatorsFactory: PaymentInputDataValidatorFactory,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineExecutor<RawDataRequest, List<PrimerInputValidationError>>() {
    suspend fun validate(request: RawDataRequest): Result<List<PrimerInputValidationError>> =
        try {
            Result.success(
                validatorsFactory
                    .createProcessor<PrimerRawData>(
                        request.paymentMethodType,
                        request.rawData
                    )
                    .process(request.rawData)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun executeInternal(params: RawDataRequest): Result<List<PrimerInputValidationError>> =
        validate(params)
}
