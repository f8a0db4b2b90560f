package io.primer.android.internal

/**
 * Builds the payment instruments data source on the HTTP client of the SDK container.
 */
internal class PaymentInstrumentsDataSourceResolver(
    private val container: PaymentDependencyModule,
) : () -> PaymentInstrumentsDataSource {
    override fun invoke(): PaymentInstrumentsDataSource =
        PaymentInstrumentsDataSource(container.sdk.resolve<PrimerHttpClient>())
}
