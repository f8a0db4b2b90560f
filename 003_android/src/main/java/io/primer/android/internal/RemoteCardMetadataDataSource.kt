package io.primer.android.internal

import io.primer.android.components.domain.core.models.card.ValidationSource
import java.util.concurrent.CancellationException

/**
 * GET {binDataUrl}/{first digits}/networks: the card networks that the BIN data service gives for
 * the first digits of a card number, by name (e.g. "VISA", "CARTES_BANCAIRES").
 */
internal class RemoteCardMetadataDataSource(
    private val httpClient: PrimerHttpClient,
    private val configurationDataSource: LocalConfigurationDataSource,
) {
    suspend fun getCardMetadata(bin: String, source: ValidationSource): Result<List<String>> = try {
        val binDataUrl = checkNotNull(configurationDataSource.configuration) { "No configuration loaded" }.binDataUrl
        Result.success(httpClient.suspendGet("$binDataUrl/$bin/networks", CardNetworks::class.java).value.networks)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(IllegalStateException("${source.name} card network lookup failed: ${e.message}", e))
    }

    /** The answer: {"networks":[{"value"}]}. */
    class CardNetworks(val networks: List<String>) {
        companion object {
            @JvmField
            val deserializer = JSONObjectDeserializer { json ->
                val networks = json.getJSONArray("networks")
                CardNetworks((0 until networks.length()).map { networks.getJSONObject(it).getString("value") })
            }
        }
    }
}
