/*
 * Returns a new ListHolder<Any?>, built with no arguments, on every invocation.
 */
package io.primer.android.internal

internal object ListHolderProvider : () -> ListHolder<Any?> {
  override fun invoke(): ListHolder<Any?> {
    return ListHolder()
  }
}
