package io.primer.android.internal

internal class SetCustomerAndOrderLambda(
    private val store: CheckoutProcessor
) : (ClientConfig) -> Unit {
    override fun invoke(p1: ClientConfig) {
        val localConfigurationDataSource = store.localConfigurationDataSource
        // The configuration is replaced first. A null customer or order keeps the previous
        // settings value.
        localConfigurationDataSource.configuration = p1
        // Copies the session's customer and order into the settings when present
        p1.clientSession.customer?.let { localConfigurationDataSource.settings.customer = it }
        p1.clientSession.order?.let { localConfigurationDataSource.settings.order = it }
    }
}
