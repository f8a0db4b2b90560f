/*
 * Singleton function object that creates a new DefaultInstance on each call.
 */
package io.primer.android.internal

object DefaultInstanceProvider : () -> DefaultInstance {
    override fun invoke(): DefaultInstance = DefaultInstance()
}
