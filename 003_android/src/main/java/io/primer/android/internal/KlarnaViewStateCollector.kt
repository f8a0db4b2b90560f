package io.primer.android.internal

/** Shows each step of the Klarna screen's component on the screen. */
internal class KlarnaViewStateCollector(private val owner: KlarnaPaymentFragment) {
    suspend operator fun invoke() {
        owner.component.componentStep.collect { owner.render(it) }
    }
}
