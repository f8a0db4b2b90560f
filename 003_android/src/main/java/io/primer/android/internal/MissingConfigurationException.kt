package io.primer.android.internal

/**
 * The SDK configuration is needed but has not been loaded.
 */
internal class MissingConfigurationException :
    IllegalStateException("The SDK configuration has not been loaded.")
