/*
 * Describes the missing-configuration failure in a fixed form: as an object it has one instance,
 * whose id, description and recovery suggestion never change.
 */
package io.primer.android.internal

/**
 * The error form of [MissingConfigurationException].
 */
internal object MissingConfigurationError : PrimerErrorModel() {
    override val errorId: String = "missing-configuration"
    override val description: String =
        "The SDK configuration is missing: it was not loaded before it was needed."
    override val recoverySuggestion: String =
        "Make sure the SDK is initialized with a valid client token before it is used."
}
