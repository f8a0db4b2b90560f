/*
 * Eight fixed codes declared as enum constants.
 */
package io.primer.android.threeds.data.models

internal enum class SkippedCode {
    GATEWAY_UNAVAILABLE,
    DISABLED_BY_MERCHANT,
    NOT_SUPPORTED_BY_ISSUER,
    FAILED_TO_NEGOTIATE,
    UNKNOWN_ACS_RESPONSE,
    /**
     * Kotlin identifiers cannot start with a digit, hence the leading underscore.
     */
    _3DS_SERVER_ERROR,
    ACQUIRER_NOT_CONFIGURED,
    ACQUIRER_NOT_PARTICIPATING,
}
