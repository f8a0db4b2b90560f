/*
 * Wraps a ConfigurationDataSource and exposes it as a public property.
 */
package io.primer.android.internal

internal class LocalConfigurationRepository(
    val localConfigurationDataSource: ConfigurationDataSource
)
