/*
 * Forwards the owner's current state to the owner's collector each time collect runs.
 */
package io.primer.android.internal

internal class ClientSessionErrorCollector(private val owner: FlowErrorState) {
    fun collect() {
        owner.collector.accept(owner.state.current())
    }
}
