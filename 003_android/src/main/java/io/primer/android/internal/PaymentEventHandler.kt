package io.primer.android.internal

class PaymentEventHandler(
	private val observer: ClientSessionObserver
) : suspend (ClientSessionData) -> Unit {
	override suspend fun invoke(data: ClientSessionData) {
		// Only the client session is forwarded; the rest of data is dropped.
		observer.eventDispatcher.dispatch(ClientSessionChangedEvent(data.clientSession))
	}
}
