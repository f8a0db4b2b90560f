/*
 * Builds a Google Pay payment data request as JSON from the checkout's card, amount and shipping
 * settings, and hands the loadPaymentData task to AutoResolveHelper, which shows the sheet for the
 * given activity. The request starts from baseIsReadyToPayRequest, whose getter builds a new
 * object on each read, so the keys pay adds never carry over into a later request. The facade's
 * only state is the payments client and the log reporter.
 */
package io.primer.android.googlepay

import android.app.Activity
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import io.primer.android.core.logging.internal.LogReporter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Google Pay's readiness request and payment sheet, on Google Pay's API. The sheet's outcome comes
 * back to the activity's onActivityResult with [GOOGLE_PAY_REQUEST_CODE].
 */
class GooglePayFacade(
    val paymentsClient: PaymentsClient,
    private val logReporter: LogReporter
) {
    /** A new request each time: the caller adds its allowed payment methods. */
    val baseIsReadyToPayRequest: JSONObject
        get() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    /**
     * Returns nothing; total goes into totalPrice as given, and nothing here formats or checks it.
     */
    fun pay(
        activity: Activity,
        gatewayMerchantId: String,
        merchantName: String?,
        total: String,
        countryCode: String,
        currencyCode: String,
        allowedCardNetworks: List<String>,
        allowedCardAuthMethods: List<String>,
        billingAddressRequired: Boolean,
        shippingOptions: JSONObject?,
        shippingAddressParameters: JSONObject?,
        requireShippingMethod: Boolean,
        emailAddressRequired: Boolean
    ) {
        // billingAddressRequired is written whether it is true or false.
        val parameters = JSONObject()
            .put("allowedAuthMethods", JSONArray(allowedCardAuthMethods))
            .put("allowedCardNetworks", JSONArray(allowedCardNetworks))
            .put("billingAddressRequired", billingAddressRequired)
        // When billingAddressRequired is false, billingAddressParameters is left out instead of
        // being sent empty.
        if (billingAddressRequired) {
            parameters.put("billingAddressParameters", JSONObject().put("format", "FULL"))
        }
        // The tokenization specification names the gateway and the merchant id that the returned
        // payment token is issued for.
        val card = JSONObject().put("type", "CARD").put("parameters", parameters)
            .put(
                "tokenizationSpecification",
                JSONObject().put("type", "PAYMENT_GATEWAY").put(
                    "parameters",
                    JSONObject().put("gateway", "primer").put("gatewayMerchantId", gatewayMerchantId)
                )
            )
        // shippingAddressRequired follows shippingAddressParameters: null gives false and no
        // shippingAddressParameters key. shippingOptionRequired comes from requireShippingMethod
        // alone, whether or not shippingOptions is given.
        val request = baseIsReadyToPayRequest
            .put("allowedPaymentMethods", JSONArray().put(card))
            .put(
                "transactionInfo",
                JSONObject().put("totalPrice", total).put("totalPriceStatus", "FINAL")
                    .put("countryCode", countryCode).put("currencyCode", currencyCode)
            )
            .put("merchantInfo", JSONObject().put("merchantName", merchantName))
            .put("emailRequired", emailAddressRequired)
            .put("shippingAddressRequired", shippingAddressParameters != null)
            .put("shippingOptionRequired", requireShippingMethod)
        // The optional shipping objects are added only when they are given, and they are put as
        // the caller built them.
        shippingAddressParameters?.let { request.put("shippingAddressParameters", it) }
        shippingOptions?.let { request.put("shippingOptionParameters", it) }
        logReporter.debug("Google Pay: showing the payment sheet for $total $currencyCode")
        // fromJson parses the built string; the sheet's result reaches the activity tagged with
        // GOOGLE_PAY_REQUEST_CODE.
        AutoResolveHelper.resolveTask(
            paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(request.toString())),
            activity,
            GOOGLE_PAY_REQUEST_CODE
        )
    }

    companion object {
        /**
         * onActivityResult compares against this code to pick out the Google Pay result.
         */
        const val GOOGLE_PAY_REQUEST_CODE = 1100
    }
}
