package io.primer.android.internal

import android.content.Context

/**
 * The application [context] as the Stripe ACH module holds it.
 */
internal class ContextDependency(val context: Context)
