package io.primer.android.internal

/**
 * A module of the SDK container; no resolver in the build reads it yet, so it registers nothing.
 */
internal class PaymentService(val sdk: SessionCache) : MapHolder() {

    fun registerDependencies() {
    }
}
