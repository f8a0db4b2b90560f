/*
 * Singleton zero-argument function that returns a new EmptyState on each call.
 */
package io.primer.android.internal

internal object EmptyStateFactory : () -> Any {
    override fun invoke() = EmptyState()
}
