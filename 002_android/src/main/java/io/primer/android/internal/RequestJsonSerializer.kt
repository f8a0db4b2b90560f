/*
 * Serializes any request config to JSON by dispatching on its requestType and delegating to the
 * serializer held by the matching class's companion. Each branch casts both the serializer and the
 * config to concrete types. requestType must therefore match the object's real class, or the cast
 * throws ClassCastException.
 */
package io.primer.android.internal

import org.json.JSONObject

@Suppress("ComplexMethod")
internal class RequestJsonSerializer : JsonSerializer<BaseSdkConfig> {

    override fun serialize(t: BaseSdkConfig): JSONObject {
        // Because this when is used as an expression, it must be exhaustive, so adding a
        // RequestType value needs a branch here before the code compiles. For example, a
        // CheckoutAnalyticsEvent reporting CHECKOUT goes through AnalyticsEventJsonSerializer.
        return when (t.requestType()) {
            RequestType.CHECKOUT -> (CheckoutAnalyticsEvent.serializer as AnalyticsEventJsonSerializer)
                .serialize((t as CheckoutAnalyticsEvent))
            RequestType.ANALYTICS_CRASH -> (AnalyticsCrashEventRequest.serializer as PropertiesJsonSerializer)
                .serialize((t as AnalyticsCrashEventRequest))
            RequestType.CREATE_CLIENT_TOKEN -> (PaymentProperties.serializer as PropertiesSerializer)
                .serialize((t as PaymentProperties))
            RequestType.EXCHANGE_PAYMENT_METHOD_TOKEN ->
                (ExchangePaymentMethodTokenRequest.serializer as ExchangePaymentMethodTokenRequestSerializer)
                    .serialize((t as ExchangePaymentMethodTokenRequest))
            RequestType.FETCH_USER_DETAILS -> (FetchUserDetailsRequest.serializer as FetchUserDetailsRequestSerializer)
                .serialize((t as FetchUserDetailsRequest))
            RequestType.EXCHANGE_PAYMENT_METHOD_VALIDATE ->
                (ExchangePaymentMethodValidateRequest.serializer as ExchangePaymentMethodValidateRequestSerializer)
                    .serialize((t as ExchangePaymentMethodValidateRequest))
            RequestType.EXCHANGE_PAYMENT_METHOD_TOKEN_ID ->
                (ExchangePaymentMethodTokenIdRequest.serializer as ExchangePaymentMethodTokenIdRequestSerializer)
                    .serialize((t as ExchangePaymentMethodTokenIdRequest))
        }
    }
}
