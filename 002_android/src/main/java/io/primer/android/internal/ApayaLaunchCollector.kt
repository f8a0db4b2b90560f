/*
 * Checks the Apaya session parameters before launch. A blank client token or blank locale language
 * fails a require, and one Unit is emitted only after every check passes.
 */
package io.primer.android.internal

import java.util.Currency
import kotlinx.coroutines.flow.FlowCollector

internal class ApayaLaunchCollector(
    private val sessionParams: ApayaSessionParams
) {

    suspend fun collect(collector: FlowCollector<Unit>) {
        require(sessionParams.clientToken.isNotBlank()) {
            "The Apaya flow launched, but the SDK client token or payment method config was missing."
        }

        require(sessionParams.locale.language.isNotBlank()) {
            "The Apaya flow launched, but the SDK client token or payment method config was missing."
        }

        // An unknown currency code makes getInstance throw IllegalArgumentException, which stops
        // the flow before the emit.
        require(
            Currency.getInstance(
                sessionParams.currencyCode
            ) != null
        )
        collector.emit(Unit)
    }
}
