package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.core.models.card.PrimerCardMetadata
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.domain.action.models.ActionUpdateSelectPaymentMethodParams
import io.primer.android.domain.action.models.ActionUpdateUnselectPaymentMethodParams
import io.primer.android.ui.CardNetwork
import kotlinx.coroutines.flow.collect

/**
 * The card network of the raw card data entered ([CardDataMetadataStateRetriever]'s preferred
 * network, OTHER when there is none). When it changes, it is reported as a [MetadataChangedEvent]
 * and the card payment method is selected on the client session with it, or unset once the
 * number no longer gives a network.
 */
internal class CardDataMetadataRetriever(
    private val stateRetriever: CardDataMetadataStateRetriever,
    private val eventDispatcher: EventDispatcher,
    private val actionInteractor: ActionInteractor,
) : PaymentRawDataMetadataRetriever {

    private var cardNetwork: CardNetwork.Type? = null

    override suspend fun retrieveMetadata(rawData: PrimerRawData) {
        val metadata = stateRetriever.retrieve((rawData as PrimerRawCardData).cardNumber).getOrThrow()
        val network = metadata.detectedCardNetworks.preferred?.network ?: CardNetwork.Type.OTHER
        val previous = cardNetwork
        if (network == previous) return
        cardNetwork = network
        eventDispatcher.dispatch(MetadataChangedEvent(PrimerCardMetadata(network)))
        when {
            network != CardNetwork.Type.OTHER -> actionInteractor.execute(
                ActionUpdateSelectPaymentMethodParams(PaymentMethodType.PAYMENT_CARD.name, network.name)
            ).collect()
            previous != null && previous != CardNetwork.Type.OTHER ->
                actionInteractor.execute(ActionUpdateUnselectPaymentMethodParams).collect()
        }
    }
}
