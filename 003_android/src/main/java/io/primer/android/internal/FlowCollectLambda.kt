/*
 * Invoking this opens a coroutine scope and hands the owner, items and flow collector to
 * PaymentMethodImagesLambda.
 */
package io.primer.android.internal

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class FlowCollectLambda(
    private val owner: RequestProcessor,
    private val items: List<Any?>,
) {

    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // coroutineScope returns only after every child coroutine started inside it has finished,
        // and a failure in one child cancels the others.
        coroutineScope {
            PaymentMethodImagesLambda(owner, items, collector).invoke()
        }
    }
}
