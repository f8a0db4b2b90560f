package io.primer.android.internal

// Suspending handler that ignores the emitted Unit and completes immediately.
internal class UnitSuspendLambda {
    /**
     * The parameter is never read; the suppression silences that warning.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(it: Unit) {
    }
}
