/*
 * Wraps one ConfigurationRepository and exposes it as a read-only property.
 */
package io.primer.android.internal

internal class ConfigurationRepositoryHolder(
    val configurationRepository: ConfigurationRepository
)
