package io.primer.android.internal

/**
 * Resumes the suspended emit of [owner].
 */
private class EmitContinuation12(private val owner: ListFlowCollector) {

    /**
     * Emits an empty list (owner drops the contents) and suspends until owner's emit returns.
     */
    suspend fun resume() = owner.emit(emptyList<Any?>())
}
