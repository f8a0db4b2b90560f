package io.primer.android.internal

import io.primer.android.data.tokenization.models.PaymentInstrumentData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/*
 * Emits the challenge validation flow for the card network of the current payment instrument,
 * using the environment and the highest protocol version of the received value.
 */

internal class CardNetworkFlowLambda(
    private val owner: AuthFlowProvider,
) {

    suspend fun invoke(
        collector: FlowCollector<Any?>,
        value: Any?
    ) {
        // The received value must be an EnvironmentDetected; anything else throws
        // ClassCastException.
        val configuration = value as EnvironmentDetected
        val repository = owner.threeDsRepository
        val paymentInstrumentData: PaymentInstrumentData? =
            (owner.paymentMethodRepository as ItemProvider).getItem().paymentInstrumentData
        // valueOf throws IllegalArgumentException when the network is missing or has no matching
        // constant; uppercasing lets lowercase names match.
        val cardNetwork = CardNetwork.valueOf(
            (paymentInstrumentData?.binData?.network ?: "").uppercase()
        )
        // max() throws NoSuchElementException when no protocol versions are present.
        val protocolVersion = configuration.protocolVersions.max()
        val environment = configuration.environment
        val threeDsRepository = repository as DefaultThreeDsRepository
        collector.emitAll(
            flow(ChallengeValidationFlow(threeDsRepository, cardNetwork, environment, protocolVersion, null))
        )
    }
}
