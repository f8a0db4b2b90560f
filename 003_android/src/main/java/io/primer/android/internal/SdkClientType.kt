package io.primer.android.internal

/**
 * The value of the Primer-SDK-Client header.
 */
internal enum class SdkClientType {
    ANDROID_NATIVE,
    RN_ANDROID,
}
