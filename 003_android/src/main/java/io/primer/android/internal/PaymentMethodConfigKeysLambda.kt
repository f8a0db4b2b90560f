/*
 * Configures a CountryCodeValues receiver by whitelisting the paymentMethodConfigId and command
 * keys and nesting the parameter rules under parameters; a shared instance is exposed.
 */
package io.primer.android.internal

import kotlin.jvm.functions.Function1

internal class PaymentMethodConfigKeysLambda :
    Function1<CountryCodeValues, Unit> {
    override fun invoke(values: CountryCodeValues) {
        with(values) {
            "paymentMethodConfigId".whitelist()
            "command".whitelist()

            put("parameters", PaymentMethodParametersLambda.instance)
        }
    }

    companion object {

        val instance = PaymentMethodConfigKeysLambda()
    }
}
