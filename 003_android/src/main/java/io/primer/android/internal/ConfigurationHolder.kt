/*
 * Holds a ConfigurationRepository in a public read-only property.
 */
package io.primer.android.internal

internal class ConfigurationHolder(val configurationRepository: ConfigurationRepository)
