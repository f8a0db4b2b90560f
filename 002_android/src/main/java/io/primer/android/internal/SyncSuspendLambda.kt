/*
 * Wraps a SyncHandler so that invokeSuspend simply triggers its sync.
 */
package io.primer.android.internal

internal class SyncSuspendLambda(
    private val owner: SyncHandler
) {

    fun invokeSuspend() {
        owner.sync()
    }
}
