package io.primer.android.core.domain

/**
 * An interactor that answers its params once, with a [Result] that holds its failure rather than
 * throwing it.
 */
abstract class BaseSuspendInteractor<out T, in P : Params> {

    abstract suspend operator fun invoke(params: P): Result<T>
}
