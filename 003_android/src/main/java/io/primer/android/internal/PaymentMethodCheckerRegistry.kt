package io.primer.android.internal

/**
 * The availability checkers that payment method modules register, one per payment method type.
 */
internal class PaymentMethodCheckerRegistry {
    private val checkers = LinkedHashMap<String, Any>()

    fun register(paymentMethodType: String, checker: Any) {
        checkers[paymentMethodType] = checker
    }

    operator fun get(paymentMethodType: String): Any? = checkers[paymentMethodType]
}
