/*
 * An exception that wraps a failure from the Stripe SDK.
 */
package io.primer.android.stripe.exceptions

class StripeSdkException(override val message: String?) : Exception()
