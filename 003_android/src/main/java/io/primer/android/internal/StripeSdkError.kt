package io.primer.android.internal

/**
 * Carries only a message into the SdkError hierarchy.
 */
data class StripeSdkError(val message: String) : SdkError()
