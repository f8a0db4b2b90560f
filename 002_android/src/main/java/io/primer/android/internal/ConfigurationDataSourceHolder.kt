/*
 * Pairs an HTTP data source with a configuration data source that can be replaced after
 * construction.
 */
package io.primer.android.internal

internal class ConfigurationDataSourceHolder(
    val dataSource: HttpClientDataSource,
    var configurationDataSource: ConfigurationDataSource,
)
