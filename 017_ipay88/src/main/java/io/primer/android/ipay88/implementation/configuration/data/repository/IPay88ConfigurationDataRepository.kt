/*
 * Builds the IPay88 configuration for one payment method type from cached configuration data and
 * the SDK settings, and returns the outcome as a Result rather than throwing. The lookup reads the
 * cache, takes the first payment method whose type matches, checks that its id is not null, and
 * pairs that id with the current locale tag.
 */
package io.primer.android.ipay88.implementation.configuration.data.repository

import io.primer.android.configuration.data.model.ConfigurationData
import io.primer.android.core.data.datasource.BaseCacheDataSource
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.errors.utils.requireNotNullCheck
import io.primer.android.ipay88.implementation.configuration.domain.model.IPay88Config
import io.primer.android.ipay88.implementation.configuration.domain.model.IPay88ConfigParams
import io.primer.android.paymentmethods.core.configuration.domain.repository.PaymentMethodConfigurationRepository
import io.primer.android.paymentmethods.core.errors.data.exception.AsyncIllegalValueKey
import java.util.concurrent.CancellationException

/**
 * Keeps no state of its own, so every call reads the data source again through get().
 */
internal class IPay88ConfigurationDataRepository(
    private val configurationDataSource: BaseCacheDataSource<ConfigurationData, ConfigurationData>,
    private val settings: PrimerSettings,
) : PaymentMethodConfigurationRepository<IPay88Config, IPay88ConfigParams> {
    // Cancellation is rethrown; any other error becomes a failed Result.
    override fun getPaymentMethodConfiguration(params: IPay88ConfigParams): Result<IPay88Config> =
        try {
            // The call to first throws NoSuchElementException when no payment method has the
            // requested type, and so does an empty list. A null id is checked with the
            // PAYMENT_METHOD_CONFIG_ID key. Errors from either step end up in the Throwable catch
            // below as a failed Result.
            Result.success(
                configurationDataSource
                    .get()
                    .paymentMethods
                    .first { it.type == params.paymentMethodType }
                    .id
                    .requireNotNullCheck(AsyncIllegalValueKey.PAYMENT_METHOD_CONFIG_ID)
                    .let { paymentMethodConfigId ->
                        val locale = settings.locale.toLanguageTag()

                        // The locale is stored as a language tag, for example "en-US" for English
                        // in the United States.
                        IPay88Config(
                            paymentMethodConfigId = paymentMethodConfigId,
                            locale = locale
                        )
                    }
            )
        } catch (expected: CancellationException) {
            // This catch must come before the Throwable catch. CancellationException is itself a
            // Throwable, so it would otherwise be turned into a failed Result.
            throw expected
        } catch (expected: Throwable) {
            Result.failure(expected)
        }
}
