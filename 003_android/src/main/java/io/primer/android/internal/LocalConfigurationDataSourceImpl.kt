package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

/**
 * Keeps the session's configuration in memory. Setting one also copies its client session's
 * customer and order into the settings; an absent customer or order keeps the previous value.
 */
internal class LocalConfigurationDataSourceImpl(
    val settings: PrimerSettings,
) : LocalConfigurationDataSource {

    @Volatile
    override var configuration: ConfigurationDataResponse? = null
        set(value) {
            field = value
            value?.clientSession?.customer?.let { settings.customer = it }
            value?.clientSession?.order?.let { settings.order = it }
        }
}
