/*
 * Supplies a new DefaultComponent each time it is invoked.
 */
package io.primer.android.internal

internal object DefaultInstanceFactory : () -> DefaultComponent {
    override fun invoke(): DefaultComponent = DefaultComponent()
}
