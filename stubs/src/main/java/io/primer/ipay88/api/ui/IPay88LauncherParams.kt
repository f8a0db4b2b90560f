// Stand-in for iPay88's client library (io.primer.ipay88.api, see NativeIPay88Activity.kt): what its
// payment activity is started with.
package io.primer.ipay88.api.ui

import java.io.Serializable

/**
 * One iPay88 payment: the merchant, the gateway's payment method, the amount in major units, the
 * merchant's reference, the buyer, the merchant's backend URL that the gateway tells of the outcome,
 * and [errorCode], the result code the activity ends with when the payment does not succeed.
 */
data class IPay88LauncherParams(
    val iPayPaymentId: String,
    val iPayMethod: Int,
    val merchantCode: String,
    val actionType: String,
    val amount: String,
    val referenceNumber: String,
    val prodDesc: String,
    val currencyCode: String?,
    val countryCode: String?,
    val customerName: String?,
    val customerEmail: String?,
    val remark: String?,
    val backendCallbackUrl: String,
    val deeplinkUrl: String,
    val errorCode: Int,
) : Serializable
