package io.primer.android.components.manager.raw

import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.internal.ComponentHolder
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.HeadlessRawDataManager
import io.primer.android.internal.RawDataManager
import io.primer.android.internal.resolve
import io.primer.android.data.payments.configure.retailOutlets.RetailOutletsList
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutletParams
import io.primer.android.internal.ExceptionErrorMapper
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.PaymentMethodConfigDataResponse
import io.primer.android.internal.RetailOutletsSuspendLambda
import io.primer.android.internal.RetailOutletsUseCase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Pays with a payment method whose data the app collects in its own inputs (e.g. a card): the app
 * sets the raw data as it changes, is told whether it is valid and what it tells (the card's
 * network), and submits it. Created after the headless checkout has started.
 */
class PrimerHeadlessUniversalCheckoutRawDataManager private constructor(
    private val paymentMethodType: String,
    private val manager: RawDataManager,
) {
    private var rawData: PrimerRawData? = null

    fun setListener(listener: PrimerHeadlessUniversalCheckoutRawDataManagerListener) =
        manager.setListener(listener)

    @Suppress("UNCHECKED_CAST")
    fun getRequiredInputElementTypes(): List<PrimerInputElementType> =
        manager.getValidationErrors(paymentMethodType) as List<PrimerInputElementType>

    /** Validates [rawData] and reports it to the listener. */
    fun setRawData(rawData: PrimerRawData) {
        val previous = this.rawData
        this.rawData = rawData
        manager.updateRawData(paymentMethodType, previous, rawData)
    }

    /** Tokenizes the raw data last set and goes on with the payment, as the settings say. */
    fun submit() = manager.sendRawData(paymentMethodType, rawData)

    /**
     * Fetches what the payment method's raw data is chosen from, before it is set: the retail outlets of
     * XENDIT_RETAIL_OUTLETS (by RPC, sorted by name), handed to [completion] on the main thread, or the error; other
     * methods need none (null, null).
     */
    fun configure(completion: (RetailOutletsList?, PrimerError?) -> Unit) {
        if (paymentMethodType != RETAIL_OUTLETS) return completion(null, null)
        val sdk = checkNotNull(DependencyRegistry.container) { "The headless checkout is not started" }
        MainScope().launch {
            runCatching {
                val configuration = checkNotNull(sdk.resolve<LocalConfigurationDataSource>().configuration)
                val configId = configuration.paymentMethods.map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
                    .first { it.type == paymentMethodType }.id.orEmpty()
                sdk.resolve<RetailOutletsUseCase>().invoke(RetailOutletParams(configId)).first().orEmpty()
            }.onSuccess {
                @Suppress("UNCHECKED_CAST")
                RetailOutletsSuspendLambda(completion as Function2<Any?, Any?, Any?>, it).emit()
            }.onFailure { completion(null, ExceptionErrorMapper().toPrimerError(it)) }
        }
    }

    /** Stops reporting to the listener and drops the work in progress. */
    fun cleanup() {
        manager.cancel(paymentMethodType)
        manager.clearRawData()
    }

    companion object {
        private const val RETAIL_OUTLETS = "XENDIT_RETAIL_OUTLETS"

        @JvmStatic
        fun newInstance(paymentMethodType: String): PrimerHeadlessUniversalCheckoutRawDataManager {
            val container = checkNotNull(DependencyRegistry.container) { "The headless checkout is not started" }
            val components = container.cache[ComponentHolder::class.java.name] as ComponentHolder
            val manager = components.resolve<HeadlessRawDataManager>()
            manager.start()
            return PrimerHeadlessUniversalCheckoutRawDataManager(paymentMethodType, manager)
        }
    }
}
