package io.primer.android.internal

/**
 * Each invocation returns a new ListHolder; no instance is shared.
 */
internal object ListHolderProvider : () -> ListHolder {
  override fun invoke(): ListHolder {
    return ListHolder()
  }
}
