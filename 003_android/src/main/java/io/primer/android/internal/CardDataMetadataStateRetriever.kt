package io.primer.android.internal

import io.primer.android.components.domain.core.models.card.PrimerCardMetadataState
import io.primer.android.components.domain.core.models.card.PrimerCardNumberEntryMetadata
import io.primer.android.components.domain.core.models.card.PrimerCardNumberEntryState
import io.primer.android.components.domain.core.models.card.ValidationSource
import io.primer.android.ui.CardNetwork
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * The card networks of the number being entered. Below 8 digits the local prefix rules alone give
 * them; from 8 digits the BIN data service does, for the first 8, with the local rules as the
 * fallback when it fails ([CardMetadataFetchCoroutine]). Results are cached by those digits, and
 * each one is emitted on [metadataFlow] with the number it belongs to.
 */
internal class CardDataMetadataStateRetriever(
    val cardMetadataDataSource: RemoteCardMetadataDataSource,
    val networksConfig: CardNetworksConfig,
    val logReporter: LogReporter,
) {
    val metadataFlow = MutableSharedFlow<PrimerCardMetadataState>(replay = 1)

    /** The number last looked up. */
    var enteredCardNumber: String = ""
        private set

    /** The networks the BIN data service gave for [enteredCardNumber]; null when it did not answer. */
    var remoteNetworks: List<String>? = null
        private set

    private val cache = ConcurrentHashMap<String, PrimerCardNumberEntryMetadata>()

    suspend fun retrieve(cardNumber: String?): Result<PrimerCardNumberEntryMetadata> {
        val digits = cardNumber.orEmpty().filter(Char::isDigit)
        val cached = cache[digits.take(BIN_LENGTH)]
        if (digits.length >= BIN_LENGTH && cached == null) {
            return CardMetadataFetchCoroutine(this, digits).fetch()
        }
        updateCardNumber(digits)
        val metadata = cached ?: fetchLocalMetadata(digits, ValidationSource.LOCAL)
        metadataFlow.emit(PrimerCardMetadataState.Fetched(metadata, PrimerCardNumberEntryState(digits)))
        return Result.success(metadata)
    }

    fun updateCardNumber(cardNumber: String) {
        if (cardNumber.take(BIN_LENGTH) != enteredCardNumber.take(BIN_LENGTH)) remoteNetworks = null
        enteredCardNumber = cardNumber
    }

    fun saveNetworks(networks: List<String>) {
        remoteNetworks = networks
    }

    fun handleError(error: Throwable) {
        remoteNetworks = null
    }

    /** The network that the local prefix rules give for [cardNumber], none when they give OTHER. */
    fun fetchLocalMetadata(cardNumber: String, validationSource: ValidationSource): PrimerCardNumberEntryMetadata {
        val network = CardNetwork.lookup(cardNumber).type
        val networks = CardNetworkMapper.map(
            listOf(network.name).filter { network != CardNetwork.Type.OTHER },
            networksConfig.allowedNetworks()
        )
        return PrimerCardNumberEntryMetadata(null, networks.toNetworksMetadata(), validationSource)
    }

    fun cacheMetadata(bin: String, metadata: PrimerCardNumberEntryMetadata) {
        cache[bin] = metadata
    }

    private companion object {
        const val BIN_LENGTH = 8
    }
}
