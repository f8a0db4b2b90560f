package io.primer.android.internal

import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.vault.implementation.utils.Constants
import org.json.JSONObject

/**
 * The data sources through which vaulted payment methods are exchanged, over the core module's
 * HTTP data source: `POST {pciUrl}/payment-instruments/{id}/exchange` gives a token of the vaulted
 * instrument that a payment is created with; a card's CVV goes with it when given again.
 */
internal class VaultedPaymentMethodExchangeDataSourceRegistry(
    val httpDataSource: HttpDataSource
) {
    suspend fun exchange(pciUrl: String, id: String, cvv: String?): PrimerPaymentMethodTokenData =
        httpDataSource.httpClient.suspendPost(
            "$pciUrl/payment-instruments/$id/exchange",
            ExchangeRequest(cvv),
            TokenizationResult::class.java,
            mapOf(VaultedPaymentMethodsRepository.API_VERSION_HEADER to Constants.PAYMENT_INSTRUMENTS_VERSION),
        ).value.let { PrimerPaymentMethodTokenData(it.token, it.paymentInstrumentType) }

    /** {"cvv"} for a card whose CVV is given again, else {}. */
    class ExchangeRequest(val cvv: String?) {
        companion object {
            @JvmField
            val serializer = JSONObjectSerializer<ExchangeRequest> { JSONObject().putOpt("cvv", it.cvv) }
        }
    }
}
