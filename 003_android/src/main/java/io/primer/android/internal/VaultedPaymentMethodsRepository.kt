package io.primer.android.internal

import io.primer.android.vault.implementation.utils.Constants
import org.json.JSONObject

/**
 * The vaulted payment methods of the session, reached through the core module's HTTP data source
 * and the loaded configuration: the customer's list (`GET {pciUrl}/payment-instruments`), kept as
 * last fetched, and the deletion of one (`DELETE {pciUrl}/payment-instruments/{id}/vault`).
 */
internal class VaultedPaymentMethodsRepository(
    val httpDataSource: HttpDataSource,
    val localConfigurationDataSource: LocalConfigurationDataSource
) {
    @Volatile
    var vaultedPaymentMethods: List<VaultedPaymentMethodData>? = null
        private set

    private val pciUrl: String
        get() = checkNotNull(localConfigurationDataSource.configuration) { "The session configuration is not loaded" }.pciUrl

    suspend fun getVaultedPaymentMethods(): List<VaultedPaymentMethodData> =
        httpDataSource.httpClient.suspendGet(
            "$pciUrl/payment-instruments",
            VaultedPaymentMethods::class.java,
            mapOf(API_VERSION_HEADER to Constants.PAYMENT_INSTRUMENTS_VERSION),
        ).value.data.also { vaultedPaymentMethods = it }

    suspend fun deleteVaultedPaymentMethod(id: String) {
        httpDataSource.httpClient.suspendDelete(
            "$pciUrl/payment-instruments/$id/vault",
            VaultedPaymentMethods::class.java,
            mapOf(API_VERSION_HEADER to Constants.PAYMENT_INSTRUMENTS_VERSION),
        )
        vaultedPaymentMethods = vaultedPaymentMethods?.filterNot { it.id == id }
    }

    /** The answer {"data":[vaulted payment methods]}; a deletion's answer is empty. */
    class VaultedPaymentMethods(val data: List<VaultedPaymentMethodData>) {
        companion object {
            @JvmField
            val deserializer = JSONObjectDeserializer { json: JSONObject ->
                val data = json.optJSONArray("data")
                VaultedPaymentMethods(
                    (0 until (data?.length() ?: 0)).map { VaultedPaymentMethodData.deserializer.deserialize(data!!.getJSONObject(it)) }
                )
            }
        }
    }

    companion object {
        const val API_VERSION_HEADER = "X-Api-Version"
    }
}
