/*
 * Supplies a new ItemProvider on every call, usable as a plain function.
 */
package io.primer.android.internal

internal object ItemProviderFactory : () -> ItemProvider {
  override fun invoke(): ItemProvider = ItemProvider()
}
