/*
 * Resolves the Nol Pay SDK instance from the dependency module's registry and wraps it in a
 * holder. No exception is caught here, so any lookup or cast failure reaches the caller.
 */
package io.primer.android.internal

import io.primer.nolpay.api.PrimerNolPay

internal class PrimerNolPayResolver(private val owner: NolPayDependencyModule) :
    () -> PrimerNolPayHolder {

    fun createHolder(): PrimerNolPayHolder {
        val name = PrimerNolPay::class.java.name
        val entry = owner.registry()[BindingKey(name, PrimerNolPay::class)]
        // Function0 entries are invoked per resolution, and Lazy entries give their cached value.
        // Anything else, including a missing key, is rejected as unregistered.
        val primerNolPay = if (entry is Function0<*>) {
            val value = entry.invoke()
                ?: throw NullPointerException("null cannot be cast to non-null type io.primer.nolpay.api.PrimerNolPay")
            value as PrimerNolPay
        } else {
            if (entry !is Lazy<*>) {
                throw IllegalStateException("Unregistered type ${PrimerNolPay::class}")
            }
            val value = entry.value
                ?: throw NullPointerException("null cannot be cast to non-null type io.primer.nolpay.api.PrimerNolPay")
            value as PrimerNolPay
        }
        return PrimerNolPayHolder(primerNolPay)
    }

    override fun invoke() = createHolder()
}
