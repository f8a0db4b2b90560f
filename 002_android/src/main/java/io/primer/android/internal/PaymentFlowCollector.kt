package io.primer.android.internal

class PaymentFlowCollector(private val state: CheckoutViewModel) {
    suspend fun collectFlow() {
        // The cast throws if the holder holds another repository type.
        val repository = state.repositoryHolder.repository as BufferedRepository
        repository.remoteSource
            .send(repository.buffer.items.toList())
            .collect(ScanToPayCollector)
    }
}
