package io.primer.android.internal

import java.util.UUID

/**
 * Makes a random id once, when the SDK's dependencies are built, and keeps it for their lifetime.
 */
internal class InMemoryCheckoutSessionIdDataSource : CheckoutSessionIdDataSource {
    override val checkoutSessionId: String = UUID.randomUUID().toString()
}
