/*
 * Maps the params a payment method collected to the PaymentInstrument of the tokenization request.
 * Each params class is sent as a map of its own keys, and several keys are renamed along the way.
 * The when picks the first branch whose class matches. A params class not listed falls to else and
 * gives an instrument with only the payment method type. Off-session methods that add one buyer
 * entry (phone number, BLIK code, retail outlet, bank issuer) share offSession. It nests that
 * entry inside sessionInfo next to the locale, the fixed "ANDROID" platform and the redirection
 * URL.
 */
package io.primer.android.internal

/**
 * Turns the payment instrument params a payment method collected into the payment instrument of
 * the tokenization request.
 */
internal object ParamsMapper {
    /**
     * Some keys differ from the property names: NolPay's phoneCountryCode goes out as
     * "mobileCountryCode" and its cardNumber as "nolPayCardNumber". Stripe ACH always sends
     * "STRIPE" and "AUTOMATED_CLEARING_HOUSE". The test method sends its decision's enum name as
     * flowDecision. Klarna's sessionData is turned into JSON first. For PayPal checkout, a null
     * externalPayerInfo leaves a null value under its key rather than dropping the key.
     */
    fun map(params: BaseVaultPaymentInstrumentParams): PaymentInstrument = when (params) {
        is CardPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf(
                "number" to params.number,
                "expirationMonth" to params.expirationMonth,
                "expirationYear" to params.expirationYear,
                "cvv" to params.cvv,
                "cardholderName" to params.cardholderName,
            ),
        )
        is NolPayCheckoutParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf(
                "paymentMethodConfigId" to params.paymentMethodConfigId,
                "locale" to params.locale,
                "mobileCountryCode" to params.phoneCountryCode,
                "mobileNumber" to params.mobileNumber,
                "nolPayCardNumber" to params.cardNumber,
            ),
        )
        is KlarnaCheckoutPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf("klarnaAuthorizationToken" to params.klarnaAuthorizationToken, "sessionData" to params.sessionData.toJson()),
        )
        is KlarnaVaultPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf("klarnaCustomerToken" to params.klarnaCustomerToken, "sessionData" to params.sessionData.toJson()),
        )
        is OffSessionRedirectParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf(
                "paymentMethodConfigId" to params.getPaymentMethodConfigId(),
                "type" to params.type.name,
                "sessionInfo" to mapOf(
                    "locale" to params.getLocale(),
                    "platform" to "ANDROID",
                    "redirectionUrl" to params.getRedirectionUrl(),
                ),
            ),
        )
        is PhoneNumberPaymentInstrumentParams -> offSession(
            params, params.paymentMethodConfigId, params.locale, params.redirectionUrl, "phoneNumber" to params.phoneNumber
        )
        is AdyenBlikPaymentInstrumentParams -> offSession(
            params, params.paymentMethodConfigId, params.locale, params.redirectionUrl, "blikCode" to params.blikCode
        )
        is RetailOutletsPaymentInstrumentParams -> offSession(
            params, params.paymentMethodConfigId, params.locale, params.redirectionUrl, "retailOutlet" to params.retailOutlet
        )
        is BankIssuerPaymentInstrumentParams -> offSession(
            params, params.paymentMethodConfigId, params.locale, params.redirectionUrl, "bankIssuer" to params.bankIssuer
        )
        is PrimerTestPaymentMethodParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf(
                "paymentMethodConfigId" to params.paymentMethodConfigId,
                "sessionInfo" to mapOf("flowDecision" to params.decision.name),
            ),
        )
        is PaypalCheckoutPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf(
                "paymentMethodConfigId" to params.paymentMethodConfigId,
                "paypalOrderId" to params.paypalOrderId,
                "externalPayerInfo" to params.externalPayerInfo?.toMap(),
            ),
        )
        is PaypalVaultPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf(
                "paymentMethodConfigId" to params.paymentMethodConfigId,
                "paypalBillingAgreementId" to params.paypalBillingAgreementId,
                "externalPayerInfo" to params.externalPayerInfo.toMap(),
                "shippingAddress" to params.shippingAddress,
            ),
        )
        is StripeAchPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf(
                "paymentMethodConfigId" to params.paymentMethodConfigId,
                "authenticationProvider" to "STRIPE",
                "type" to "AUTOMATED_CLEARING_HOUSE",
                "sessionInfo" to mapOf("locale" to params.locale, "platform" to "ANDROID"),
            ),
        )
        is AdyenBancontactCardPaymentInstrumentParams -> AdyenBancontactCardPaymentInstrumentDataRequest.serializer.toJson(
            with(params) {
                // Unlike the other branches, Bancontact goes through its request serializer. The
                // top-level keys of the resulting JSONObject are copied into the map with
                // json::get, so each value is whatever the serializer put under that key. Nested
                // parts such as the session info are not turned into Kotlin maps here.
                AdyenBancontactCardPaymentInstrumentDataRequest(
                    number, expirationMonth, expirationYear, cardholderName, paymentMethodType, paymentMethodConfigId,
                    AdyenBancontactSessionInfoDataRequest(locale, redirectionUrl, userAgent), type,
                )
            }
        ).let { json -> PaymentInstrument(params.paymentMethodType, json.keys().asSequence().associateWith(json::get)) }
        is GooglePayPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf("paymentMethodConfigId" to params.paymentMethodConfigId, "merchantId" to params.merchantId, "token" to params.token),
        )
        else -> PaymentInstrument(params.paymentMethodType)
    }

    /** An off-session instrument whose session info also carries what the buyer gave ([entry]). */
    private fun offSession(
        params: PaymentInstrumentParams,
        configId: String,
        locale: String,
        redirectionUrl: String,
        entry: Pair<String, String>,
    ) = PaymentInstrument(
        params.paymentMethodType,
        mapOf(
            "paymentMethodConfigId" to configId,
            "type" to params.type.name,
            "sessionInfo" to mapOf("locale" to locale, "platform" to "ANDROID", "redirectionUrl" to redirectionUrl, entry),
        ),
    )
}
