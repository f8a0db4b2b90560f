/*
 * Wraps an exception and exposes it as a non-null cause.
 */
package io.primer.android.internal

internal class WrappedException(cause: Exception) : Exception(cause) {
    override val cause: Throwable = cause
}
