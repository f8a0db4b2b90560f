/*
 * Returns the current sdkSessionId, read again on each call.
 */
package io.primer.android.internal

internal object SdkSessionIdProvider : () -> String {
    override fun invoke(): String =
        sdkSessionId
}
