package io.primer.android.internal

import io.primer.android.PrimerSessionIntent
import java.util.Locale
import kotlinx.coroutines.flow.collect
import org.json.JSONObject

/**
 * Runs once the Stripe ACH user details were updated on the client session: it reports the
 * submission and tokenizes the session's STRIPE_ACH method, whose payment goes on as the session's
 * payment handling says (PostTokenizationEventResolver); a failure becomes the failed result.
 */
internal class AchSubmitResultHandler(
    private val logReporter: LogReporter,
    private val configurationDataSource: LocalConfigurationDataSource,
    private val tokenizationFlowHandler: TokenizationFlowHandler,
) {
    suspend fun handle(): Result<Unit> = runCatching {
        logReporter.info("Stripe ACH user details submitted.")
        val method = checkNotNull(configurationDataSource.configuration).paymentMethods
            .map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
            .first { it.type == STRIPE_ACH_TYPE }
        tokenizationFlowHandler.tokenizeFlow(
            TokenizationParams(
                StripeAchPaymentInstrumentParams(checkNotNull(method.id), Locale.getDefault().toLanguageTag()),
                PrimerSessionIntent.CHECKOUT,
            )
        ).collect()
    }
}

/** The STRIPE_ACH payment instrument: the payment method and the buyer's locale. */
internal data class StripeAchPaymentInstrumentParams(
    val paymentMethodConfigId: String,
    val locale: String,
) : BaseVaultPaymentInstrumentParams(STRIPE_ACH_TYPE)

internal const val STRIPE_ACH_TYPE = "STRIPE_ACH"
