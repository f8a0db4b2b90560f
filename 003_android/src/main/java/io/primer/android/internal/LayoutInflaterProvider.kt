/*
 * Returns a LayoutInflater for the held context each time it is invoked.
 */
package io.primer.android.internal

import android.content.Context
import android.view.LayoutInflater

internal class LayoutInflaterProvider(val context: Context) : () -> LayoutInflater {
  override fun invoke(): LayoutInflater = LayoutInflater.from(context)
}
