package io.primer.android.internal

/**
 * Resumes [SessionRepository.load] and returns its result.
 */
internal class ResultBoxingContinuation(
    private val thisRef: SessionRepository
) {

    /**
     * Always calls load with null, returning its result unchanged.
     */
    suspend fun invokeSuspend() = thisRef.load(null)
}
