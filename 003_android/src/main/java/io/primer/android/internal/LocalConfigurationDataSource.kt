package io.primer.android.internal

/**
 * Holds the configuration of the running session once it has been loaded; null before that.
 */
internal interface LocalConfigurationDataSource {
    var configuration: ConfigurationDataResponse?
}
