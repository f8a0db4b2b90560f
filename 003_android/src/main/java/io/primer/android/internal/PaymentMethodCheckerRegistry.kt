package io.primer.android.internal

/**
 * Where payment method modules register their availability checkers; created empty, one per SDK
 * session.
 */
internal class PaymentMethodCheckerRegistry
