/*
 * Singleton factory function that builds a new ConfigurationProvider on every call.
 */
package io.primer.android.internal

internal object ConfigurationProviderFactory : () -> ConfigurationProvider {
    override fun invoke(): ConfigurationProvider {
        return ConfigurationProvider()
    }
}
