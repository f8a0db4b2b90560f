/*
 * Registers two handlers on the collector, keyed by the FirstStateType and SecondStateType
 * classes, each built around that same collector.
 */
package io.primer.android.internal

object StateRegistrationFunction : Function1<VaultFlowCollector, Unit> {
    override fun invoke(collector: VaultFlowCollector) {
        val firstHandler = FirstStateHandler(collector)
        collector.register(StateKey(FirstStateType::class.java), firstHandler)
        val secondHandler = SecondStateHandler(collector)
        collector.register(StateKey(SecondStateType::class.java), secondHandler)
    }
}
