/*
 * Adapts a BaseDataProvider of the API version into a plain function, the form
 * CreatePaymentDataSource takes for its apiVersion.
 */
package io.primer.android.payments.di

import io.primer.android.core.data.datasource.PrimerApiVersion
import io.primer.android.core.utils.BaseDataProvider

@Suppress("DEPRECATION")
internal class ProvideCreateApiVersion(
    private val receiver: BaseDataProvider<PrimerApiVersion>
) : Function0<PrimerApiVersion> {
    override fun invoke(): PrimerApiVersion {
        // Asks the provider anew on each call rather than once at construction.
        return receiver.provide()
    }
}
