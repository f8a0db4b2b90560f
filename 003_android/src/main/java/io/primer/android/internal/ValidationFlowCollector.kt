/*
 * Throws the exception of the first failure among the results; if none fail, it emits a single
 * Unit to the collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ValidationFlowCollector {
    suspend operator fun invoke(
        collector: FlowCollector<Unit>,
        results: Array<ValidationResult>
    ) {
        results.forEach {
            if (it is Failure) throw it.exception
        }
        collector.emit(Unit)
    }
}
