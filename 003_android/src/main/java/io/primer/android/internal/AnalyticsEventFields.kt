/*
 * Reads a stored event's session fields from JSON in the constructor. A key read with get… that is
 * absent throws JSONException, so a partly stored event fails to load at all.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerPaymentHandling
import org.json.JSONObject

/**
 * The session fields of a stored event, read back by the event classes.
 */
internal class AnalyticsEventFields(json: JSONObject) {
    val device: DeviceInfo = DeviceInfo.deserializer.deserialize(json.getJSONObject("device"))
    val appIdentifier: String = json.getString("appIdentifier")
    val sdkSessionId: String = json.getString("sdkSessionId")
    /**
     * valueOf throws IllegalArgumentException for a name no constant has, and so does the payment
     * handling read below.
     */
    val sdkIntegrationType: SdkIntegrationType =
        SdkIntegrationType.valueOf(json.getString("sdkIntegrationType"))
    val sdkPaymentHandling: PrimerPaymentHandling =
        PrimerPaymentHandling.valueOf(json.getString("sdkPaymentHandling"))
    val checkoutSessionId: String = json.getString("checkoutSessionId")
    /**
     * These four may be missing; the others are required.
     */
    val clientSessionId: String? = json.optNullableString("clientSessionId")
    val orderId: String? = json.optNullableString("orderId")
    val primerAccountId: String? = json.optNullableString("primerAccountId")
    val analyticsUrl: String? = json.optNullableString("analyticsUrl")
    /**
     * Must be stored as a number, or getLong throws.
     */
    val createdAt: Long = json.getLong("createdAt")
    val properties: JSONObject = json.getJSONObject("properties")
}
