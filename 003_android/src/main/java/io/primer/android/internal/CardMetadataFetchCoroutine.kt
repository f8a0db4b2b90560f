/*
 * Resolves card-network metadata for a card number, trying the remote source first and falling
 * back to a local lookup. The repository holds the shared state: the current number, the data
 * source, the network config, logging, error handling, local fetch, the cache and the metadata
 * flow. A remote success is mapped into detected and selectable networks. Any other failure is
 * logged and replaced by local metadata. A final success is cached under the eight-digit prefix
 * and emitted as a Fetched state.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.card.PrimerCardMetadataState
import io.primer.android.components.domain.core.models.card.PrimerCardNumberEntryMetadata
import io.primer.android.components.domain.core.models.card.PrimerCardNumberEntryState
import io.primer.android.components.domain.core.models.card.ValidationSource
import java.util.concurrent.CancellationException

internal class CardMetadataFetchCoroutine(
    private val repository: CardDataMetadataStateRetriever,
    private val cardNumber: String
) {

    suspend fun fetch() = repository.run {
        updateCardNumber(cardNumber)

        // The cast throws ClassCastException before any request if the repository holds another
        // source type.
        val remoteDataSource = cardMetadataDataSource as RemoteCardMetadataDataSource

        // Only the first eight digits are sent, so 4111111111111111 becomes 41111111.
        val remoteResult = remoteDataSource.getCardMetadata(cardNumber.take(8), ValidationSource.REMOTE)
        val remoteNetworks = remoteResult.getOrNull()
        // Only a non-null success is mapped; cancellation is rethrown, other errors become a failure
        val metadataResult: Result<PrimerCardNumberEntryMetadata> = if (remoteNetworks != null) {
            try {
                val allCardNetworks = CardNetworkMapper.map(
                    remoteNetworks,
                    networksConfig.allowedNetworks()
                )

                // Selectable networks are kept only when more than one allowed network is found;
                // with one or none the value is null.
                val availableNetworks = allCardNetworks
                    .filter { network -> network.allowed }
                    .takeIf { networks -> networks.size > 1 }

                saveNetworks(remoteNetworks)

                Result.success(
                    PrimerCardNumberEntryMetadata(
                        selectableCardNetworks = availableNetworks?.toNetworksMetadata(),
                        detectedCardNetworks = allCardNetworks.toNetworksMetadata(),
                        source = ValidationSource.REMOTE
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        } else {
            Result.failure(remoteResult.exceptionOrNull() ?: error("Unreachable state"))
        }

        // recoverCatching also wraps an exception thrown by the fallback, so fetch returns a
        // failed Result rather than throwing.
        metadataResult.recoverCatching {
            logReporter.log(
                "Remote card validation failed: ${it.message}"
            )
            handleError(it)
            fetchLocalMetadata(
                cardNumber.take(8),
                validationSource = ValidationSource.LOCAL_FALLBACK
            )
        }
    }.onSuccess {
        // This runs only for a success, whether it came from the remote or the local path.
        repository.run {
            cacheMetadata(cardNumber.take(8), it)
            metadataFlow.emit(
                PrimerCardMetadataState.Fetched(
                    it, PrimerCardNumberEntryState(cardNumber)
                )
            )
        }
    }
}
