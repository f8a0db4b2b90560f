package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

/**
 * Keeps the session's configuration in memory, next to the settings it was loaded for.
 */
internal class LocalConfigurationDataSourceImpl(
    val settings: PrimerSettings,
) : LocalConfigurationDataSource {

    @Volatile
    override var configuration: ConfigurationDataResponse? = null
}
