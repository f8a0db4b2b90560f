/*
 * Fetches the Nol Pay SDK's app secret from the payments API and reads the Nol Pay options of the
 * loaded configuration. AchSubmitter takes the core URL from the local configuration,
 * RemoteNolPaySecretDataSource posts a NolPaySecretDataRequest there, and the response's sdkSecret
 * becomes the result. AchSubmitter and AsyncPrimerConfigurationRepository both need the
 * configuration to be loaded first, and both report its absence as a failed Result instead of
 * throwing. nolPayMethod picks the NOL_PAY entry out of the configuration's payment methods.
 */
package io.primer.android.internal

import android.os.Build
import com.snowballtech.transit.rta.configuration.TransitAppSecretKeyHandler
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

/**
 * The Nol Pay SDK's app secret, issued by the payments API for one SDK instance and Nol app.
 */
internal interface SecretDataRepository {
    suspend fun submit(sdkId: String, appId: String): Result<String>
}

/**
 * Asks the payments API, under the loaded configuration's core URL, for the Nol Pay SDK's secret.
 */
internal class AchSubmitter(
    private val localDataSource: LocalConfigurationDataSource,
    private val remoteDataSource: RemoteNolPaySecretDataSource,
) : SecretDataRepository {
    /**
     * A CancellationException is rethrown so the calling coroutine still stops. Any other
     * Exception, the missing configuration included, becomes a failed Result, but an Error is not
     * caught.
     */
    override suspend fun submit(sdkId: String, appId: String): Result<String> = try {
        val coreUrl = checkNotNull(localDataSource.configuration) { "The configuration has not been loaded." }.coreUrl
        Result.success(remoteDataSource.execute(coreUrl, NolPaySecretDataRequest(sdkId, appId)).sdkSecret)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}

/**
 * POST {coreUrl}/nol-pay/sdk-secrets.
 */
internal class RemoteNolPaySecretDataSource(private val httpClient: PrimerHttpClient) {
    suspend fun execute(coreUrl: String, request: NolPaySecretDataRequest): NolPaySecretDataResponse =
        httpClient.suspendPost("$coreUrl/nol-pay/sdk-secrets", request, NolPaySecretDataResponse::class.java).value
}

/**
 * phoneVendor and phoneModel default to the device's Build values, so callers pass only the two
 * ids.
 */
internal data class NolPaySecretDataRequest(
    val nolSdkId: String,
    val nolAppId: String,
    val phoneVendor: String = Build.MANUFACTURER,
    val phoneModel: String = Build.MODEL,
) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<NolPaySecretDataRequest> {
            // All four fields are always written, under the same names as the properties.
            JSONObject().put("nolSdkId", it.nolSdkId).put("nolAppId", it.nolAppId)
                .put("phoneVendor", it.phoneVendor).put("phoneModel", it.phoneModel)
        }
    }
}

/**
 * The Nol Pay options of the loaded configuration: its NOL_PAY payment method's merchantAppId.
 */
internal class AsyncPrimerConfigurationRepository(private val localDataSource: LocalConfigurationDataSource) {
    /**
     * runCatching turns each failure into a failed Result: a missing configuration, a missing
     * NOL_PAY entry (first throws NoSuchElementException) or a missing merchantAppId.
     */
    fun getConfiguration(): Result<NolPayConfiguration> = runCatching {
        val configuration = checkNotNull(localDataSource.configuration) { "The configuration has not been loaded." }
        val nolPay = configuration.nolPayMethod()
        // optString gives "" for an absent key, and ifEmpty turns that into null. So an absent or
        // empty merchantAppId, or null options, all fail the checkNotNull.
        NolPayConfiguration(checkNotNull(nolPay.options?.optString("merchantAppId")?.ifEmpty { null }) {
            "The NOL_PAY payment method has no merchantAppId"
        }, configuration.environment)
    }
}

internal interface NolPaySdkInitializer {
    fun initialize(builder: PrimerNolPayConfigBuilder)
}

internal data class PrimerNolPayConfigBuilder(val appId: String, val isSandbox: Boolean)

internal enum class NolPaySdkInitState { NOT_INITIALIZED, INITIALIZING, INITIALIZED }

/** The NOL_PAY entry of the configuration's payment methods. */
internal fun ConfigurationDataResponse.nolPayMethod(): PaymentMethodConfigDataResponse =
    paymentMethods.map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
        .first { it.type == PaymentMethodType.NOL_PAY.name }
