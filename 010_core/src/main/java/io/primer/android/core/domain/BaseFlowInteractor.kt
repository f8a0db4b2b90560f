package io.primer.android.core.domain

import io.primer.android.internal.UseCase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * An interactor that answers its params with a flow, built in execute and run on [dispatcher].
 */
abstract class BaseFlowInteractor<T, P : Params> : UseCase<P, T>() {

    abstract val dispatcher: CoroutineDispatcher
}
