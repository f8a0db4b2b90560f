/*
 * Factory that builds a NolPaySdkWrapper around the PrimerNolPay instance registered in the
 * container.
 */
package io.primer.android.internal

import io.primer.nolpay.api.PrimerNolPay

internal class NolPayModuleFactory(private val container: NolPayDependencyContainer) : () -> NolPaySdkWrapper {

    override fun invoke(): NolPaySdkWrapper = run {
        val nolPay = container.map[BindingKey(
            PrimerNolPay::class.java.name,
            PrimerNolPay::class
        )].let {
            // Function0 bindings are called on each invocation, and Lazy ones return their cached
            // value. A missing binding throws, so the wrapper is never built.
            when (it) {
                is Function0<*> -> it.invoke()
                is Lazy<*> -> it.value
                else -> error("Unregistered type ${PrimerNolPay::class}")
            }
        } as PrimerNolPay
        NolPaySdkWrapper(
            nolPay
        )
    }
}
