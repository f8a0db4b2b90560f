/*
 * For each client-session result, dispatches a ClientSessionUpdateSuccess carrying that session
 * through the observer's event dispatcher.
 */
package io.primer.android.internal

internal class PaymentEventHandler(
	private val observer: ActionInteractor
) : suspend (ClientSessionData) -> Unit {
	override suspend fun invoke(data: ClientSessionData) {
		observer.eventDispatcher.dispatch(ClientSessionUpdateSuccess(data.clientSession))
	}
}
