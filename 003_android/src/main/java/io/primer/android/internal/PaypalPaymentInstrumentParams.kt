package io.primer.android.internal

import io.primer.android.data.tokenization.models.ExternalPayerInfo
import org.json.JSONObject

/** A PayPal order the buyer approved, with its payer. */
internal data class PaypalCheckoutPaymentInstrumentParams(
    val paymentMethodConfigId: String,
    val paypalOrderId: String,
    val externalPayerInfo: ExternalPayerInfo?,
) : BaseVaultPaymentInstrumentParams("PAYPAL")

/** A confirmed PayPal billing agreement, with its payer and shipping address. */
internal data class PaypalVaultPaymentInstrumentParams(
    val paymentMethodConfigId: String,
    val paypalBillingAgreementId: String,
    val externalPayerInfo: ExternalPayerInfo,
    val shippingAddress: JSONObject?,
) : BaseVaultPaymentInstrumentParams("PAYPAL")

/** The payer as the payment instrument carries it. */
internal fun ExternalPayerInfo.toMap(): Map<String, String?> =
    mapOf("email" to email, "externalPayerId" to externalPayerId, "firstName" to firstName, "lastName" to lastName)
