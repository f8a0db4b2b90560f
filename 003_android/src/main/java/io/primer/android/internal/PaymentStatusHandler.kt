/*
 * Maps a PaymentStatus2 to a UI update on the host DummyResultSelectorFragment; null and other
 * statuses do nothing.
 */
package io.primer.android.internal

internal class PaymentStatusHandler(
    private val host: DummyResultSelectorFragment

) : (PaymentStatus2?) -> Any? {
    override fun invoke(status: PaymentStatus2?) {
        when (status) {

            PaymentStatus2.FIRST -> host.binding.resultsView.refresh()

            PaymentStatus2.SECOND -> {
                // A missing listener or a null result leaves selectedBehaviour unchanged.
                val op = host.actionListener?.invoke() ?: return
                host.selectorViewModel.selectedBehaviour.value = op
            }

            else -> Unit
        }
    }
}
