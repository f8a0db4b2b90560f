package io.primer.android.components.manager.nolPay.core.component

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.components.manager.nolPay.core.composable.NolPayCollectableData
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.internal.BaseInteractor
import io.primer.android.internal.NolPayErrorMapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * A Nol Pay job done in steps: [start] starts the Nol Pay SDK and asks for the first step's data;
 * each [submit] hands the data last given by [updateCollectedData] to the job, which answers with
 * the next step on [componentStep] or with the error on [componentError].
 */
abstract class NolPayStepComponent<D : NolPayCollectableData, S> internal constructor(
    private val interactor: BaseInteractor,
    private val firstStep: S,
) : ViewModel() {
    private val steps = MutableSharedFlow<S>(replay = 1)
    private val errors = MutableSharedFlow<PrimerError>(extraBufferCapacity = 8)
    private var collectedData: D? = null

    val componentStep: SharedFlow<S> = steps
    val componentError: SharedFlow<PrimerError> = errors

    fun start() {
        viewModelScope.launch { interactor.start().onSuccess { steps.emit(firstStep) }.onFailure { fail(it) } }
    }

    fun updateCollectedData(collectedData: D) {
        this.collectedData = collectedData
    }

    fun submit() {
        val data = collectedData ?: return
        viewModelScope.launch { next(data).onSuccess { steps.emit(it) }.onFailure { fail(it) } }
    }

    internal abstract suspend fun next(collectedData: D): Result<S>

    private suspend fun fail(throwable: Throwable) = errors.emit(NolPayErrorMapper().toPrimerError(throwable))
}
