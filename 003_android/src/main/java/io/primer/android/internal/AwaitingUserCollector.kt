/*
 * Handles each emitted client-session value the same way: it posts the awaiting-user state only
 * when the flag is set, then always reports null, ignoring the value.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class AwaitingUserCollector(
    private val awaitingUser: Boolean,
    private val viewModel: PrimerViewModel,
    private val onResult: (ClientSessionData?) -> Unit
) : FlowCollector<ClientSessionData?> {
    override suspend fun emit(value: ClientSessionData?) {
        if (awaitingUser) {
            viewModel.awaitingState.postValue(AwaitingState.AWAITING_USER)
        }
        onResult(null)
    }
}
