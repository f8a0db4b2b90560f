/*
 * Forwards to the wrapped collector the options of the first CARD_INFORMATION module in each
 * emitted CheckoutData, or null when there is no such module.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CardInformationFilter(
    private val collector: FlowCollector<Map<String, Boolean>?>
) : FlowCollector<CheckoutData> {

    override suspend fun emit(value: CheckoutData) {
        collector.emit(
            value.modules.find {
                it.type == CheckoutDataFieldType.CARD_INFORMATION
            }?.options
        )
    }
}
