/*
 * Looks up the PrimerNolPay binding in the container's map on each call and wraps it in a new
 * NolPayLinkCardOtpUseCase.
 */
package io.primer.android.internal

import io.primer.nolpay.api.PrimerNolPay

internal class NolPayProviderFactory(
    private val container: NolPayContainer
) : Function0<NolPayLinkCardOtpUseCase> {

    override fun invoke(): NolPayLinkCardOtpUseCase {
        val primerNolPayName = PrimerNolPay::class.java.name
        val primerNolPay =
            container.map[BindingKey(primerNolPayName, PrimerNolPay::class)]
                .let {
                    // A Function0 binding is called on every lookup and a Lazy returns its cached
                    // value; an absent entry (null) throws.
                    when (it) {
                        is Function0<*> -> it()
                        is Lazy<*> -> it.value
                        else -> throw IllegalStateException("Unregistered type ${PrimerNolPay::class}")
                    }
                } as PrimerNolPay
        return NolPayLinkCardOtpUseCase(primerNolPay)
    }
}
