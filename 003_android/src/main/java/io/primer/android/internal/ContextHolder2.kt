/*
 * Holds an Android Context as one typed value that can be passed around.
 */
package io.primer.android.internal

import android.content.Context

internal class ContextHolder(val context: Context)
