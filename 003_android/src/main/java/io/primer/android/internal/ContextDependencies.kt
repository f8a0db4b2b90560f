/*
 * Keeps a Context and builds ContextLazyDependencies only on first access.
 */
package io.primer.android.internal

import android.content.Context

internal class ContextDependencies(val context: Context) {
    val lazyDependencies by lazy { ContextLazyDependencies(context) }
}
