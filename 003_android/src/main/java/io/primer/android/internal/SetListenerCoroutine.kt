/*
 * Tracks the raw data manager's setListener call with an empty property map.
 */
package io.primer.android.internal

internal class SetListenerCoroutine(private val manager: CheckoutDependencies) {
    fun run() {
        manager.track("PrimerHeadlessUniversalCheckoutRawDataManager.setListener", emptyMap())
    }
}
