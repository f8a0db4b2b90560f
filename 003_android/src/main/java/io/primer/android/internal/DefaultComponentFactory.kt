/*
 * Supplies a new DefaultComponent on every call, never a shared instance.
 */
package io.primer.android.internal

object DefaultComponentFactory : () -> DefaultComponent {
    override fun invoke(): DefaultComponent {
        return DefaultComponent()
    }
}
