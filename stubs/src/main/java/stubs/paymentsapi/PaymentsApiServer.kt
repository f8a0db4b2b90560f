// Stand-in for the payments API server: a small local HTTP server on 127.0.0.1 that the SDK talks to
// in tests and in the example host. It creates client sessions from what a merchant sends, issues
// client tokens for them, and answers the SDK's calls from those sessions and its own state.
//
// Endpoints (all URLs handed to the SDK point back at this server):
//   POST /client-session                         merchant creates a session, gets a client token
//   GET  /sessions/{id}/configuration            configurationUrl (header Primer-Client-Token)
//   POST /sessions/{id}/analytics                analyticsUrlV2
//   POST /client-token/validate                  {"clientToken"} -> {"success"}: signature, session and expiry
//   POST /client-session/actions                 {"actions":[{type, params}]} -> {"clientSession"}: the
//                                                customer-detail actions and SELECT_PAYMENT_METHOD
//                                                {paymentMethodType, binData{network}} /
//                                                UNSELECT_PAYMENT_METHOD applied to the session
//                                                and SET_BILLING_ADDRESS (BillingAddressApi.kt)
//   GET  /bin-data/{first 8 digits}/networks     binDataUrl + a path chosen here -> {"networks":[{"value"}]}
//   GET  /currency-formats                       no path is written in the SDK; chosen here, under
//                                                the configuration's coreUrl (= baseUrl)
//   GET  /assets/icons/{TYPE}/{colored|light|dark}.png   icon URLs of the display metadata (a method's
//                                                button has them when the session gave it "icon": true)
//   POST /payment-instruments                    {"paymentInstrument":{paymentMethodType, number,
//                                                expirationMonth, expirationYear, cvv, cardholderName}}
//                                                -> {token, paymentInstrumentType, paymentInstrumentData
//                                                {last4Digits, first6Digits, network, expirationMonth,
//                                                expirationYear, cardholderName}}: a card is tokenized
//                                                when its number passes the Luhn check, its expiry is
//                                                not past and its CVV is 3 or 4 digits
//   POST /payments                               {"paymentMethodToken"} -> the payment {id, date, status,
//                                                orderId, currencyCode, amount, customerId,
//                                                paymentFailureReason, requiredAction}; no path is
//                                                written in the SDK, chosen here under coreUrl
//   GET  /payments/{id}/status                   statusUrl of a pending payment's new client token ->
//                                                {"id","status","source"}
//   POST /payments/{id}/resume                   {"resumeToken"} -> the payment
//   GET  /payment-instruments                    the session customer's vaulted instruments -> {"data":[{id,
//                                                token, analyticsId, paymentMethodType, paymentInstrumentType,
//                                                paymentInstrumentData}]} (paths of the vault: chosen here,
//                                                under pciUrl)
//   DELETE /payment-instruments/{id}/vault       deletes one -> {}
//   POST /payment-instruments/{id}/exchange      {"cvv"} or {} -> a token of the vaulted instrument to
//                                                create a payment from; a CVV sent must be 3 digits (4 AMEX)
// Vaulting: a card is vaulted for the session's customerId when POST /payment-instruments has
// "paymentFlow":"VAULT", or when a payment created from it succeeds at once and the session has
// paymentMethod.vaultOnSuccess; a card vaulted already (same digits and expiry) is not added again.
// Without a customerId the vault endpoints answer 400 CustomerIdRequired.
//   Nol Pay: POST /nol-pay/sdk-secrets, POST /payments/{id}/complete, and Nol's own server under
//   /nol (see NolPayApi.kt); a NOL_PAY instrument {paymentMethodConfigId, locale, mobileCountryCode,
//   mobileNumber, nolPayCardNumber} is tokenized when the card is linked to that phone
//   Sandbox test methods (PRIMER_TEST_*, SandboxApi.kt): POST /payment-instruments {paymentMethodType,
//   paymentMethodConfigId, sessionInfo{flowDecision AUTHORIZED|DECLINED|FAILED}}; the payment's status follows
//   Google Pay (GooglePayApi.kt): POST /payment-instruments {paymentMethodType GOOGLE_PAY, paymentMethodConfigId,
//   merchantId, token}: paid like a card of the token's network and last four digits
// Klarna (paths the SDK does not write are chosen here, under coreUrl):
//   POST /klarna/payment-sessions                {paymentMethodConfigId, sessionType ONE_OFF_PAYMENT|
//                                                RECURRING_PAYMENT, totalAmount, localeData{currencyCode,
//                                                countryCode, localeCode}, orderItems, description} ->
//                                                {sessionId, clientToken, paymentCategories[{identifier, name,
//                                                assetUrls{descriptive, standard}}]}: the categories follow
//                                                the currency (EUR/SEK/NOK/DKK/GBP/CHF: pay_now, pay_later,
//                                                pay_over_time; USD/AUD/CAD/NZD: pay_later, pay_over_time;
//                                                others refused); a recurring session offers pay_later only
//   POST /klarna/sessions/{id}/authorize          Klarna's side, called by its SDK (stand-in) from the
//                                                session's Klarna client token: {category, autoFinalize} ->
//                                                {approved, authorizationToken, finalizeRequired}: refused when
//                                                the amount is over the category's limit (pay_later 1500.00,
//                                                pay_over_time 10000.00); pay_now, or autoFinalize false,
//                                                needs finalizing
//   POST /klarna/payment-sessions/finalize       {paymentMethodConfigId, sessionId} -> the session
//   POST /klarna/customer-tokens                 {paymentMethodConfigId, sessionId, authorizationToken,
//                                                description, localeData} -> {customerTokenId, sessionData}
//                                                for an authorized recurring session
//   POST /payment-instruments with a KLARNA instrument {klarnaAuthorizationToken | klarnaCustomerToken,
//                                                sessionData{sessionId}}: the token must be the session's
//                                                (authorized, finalized when needed); paymentFlow VAULT vaults it
//   POST /3ds/{token}/auth                       begin-auth (no path is written in the SDK; chosen
//                                                here under pciUrl): {maxProtocolVersion, device
//                                                {sdkTransactionId, sdkAppId, sdkEncData,
//                                                sdkEphemPubKey, sdkReferenceNumber}} -> {token,
//                                                resumeToken, authentication{responseCode CHALLENGE,
//                                                transactionId, acsTransactionId, acsReferenceNumber,
//                                                acsSignedContent (the ACS URL), protocolVersion}}
//   POST /3ds/acs/{acsTransactionId}             the ACS: the 3DS SDK's challenge request {messageType
//                                                CReq, sdkTransID, acsTransID, ...} -> {transStatus}
//                                                or an error message {messageType Erro, errorCode,
//                                                errorComponent, errorDescription, errorDetail}
//   POST /3ds/{token}/continue                   continue-auth (path chosen here): {threeDsSdkVersion,
//                                                protocolVersion} or {error{reasonCode, reasonText,
//                                                ...}} -> {token, resumeToken, authentication}
// Payments: the token must be one POST /payment-instruments issued. The card's last four digits
// decide the status: 0002 DECLINED (with paymentFailureReason); 3220 PENDING with requiredAction
// {name CHECK_STATUS, description, clientToken: a new client token of the session carrying the
// statusUrl}; 1091, 1109 and 1117 PENDING with requiredAction {name 3DS_AUTHENTICATION, clientToken:
// a new client token whose intent is 3DS_AUTHENTICATION}; any other SUCCESS. The status URL answers
// PENDING on its first poll, then COMPLETE with the resume token as id (an HMAC of the payment id);
// resuming with that token makes the payment SUCCESS, any other token is refused. 3-D Secure: the
// configuration's keys carry a licence key and a certificate per card network; begin-auth sets up the
// ACS transaction of the token's pending payment, whose ACS answers by the card: 1091 transStatus Y,
// 1109 N, 1117 a protocol error. Continue-auth sets the token's threeDSecureAuthentication: after a
// challenge answered Y, AUTH_SUCCESS with the payment's resume token (the payment may then be resumed
// without polling); with an error, the error's reasonCode and reasonText (responseCode AUTH_FAILED)
// and no resume token, also before any begin-auth (the 3DS SDK could not start). Amount, currency,
// order and customer come from the session.
// Web redirects: a payment method of the session with implementationType WEB_REDIRECT is tokenized
// from {"paymentInstrument":{paymentMethodType, paymentMethodConfigId (the method's id), type:
// "OFF_SESSION_PAYMENT", sessionInfo{locale, platform, redirectionUrl}}} (paymentInstrumentType is the
// method's type); its payment is PENDING with requiredAction {name, description, clientToken: a new
// client token carrying the statusUrl and the redirectUrl of its page}. Pages (chosen here, opened
// by the buyer's browser, no client token):
//   GET  /redirect/{id}                          the payment page, with a link to pay and one to cancel
//   GET  /redirect/{id}/complete                 completes it: 302 to the instrument's redirectionUrl
//   GET  /redirect/{id}/cancel                   cancels it: the payment FAILED, a page saying so
// Its status URL answers PENDING until the page is completed, then COMPLETE with the resume token;
// a cancelled payment is no longer pending (400).
// Form methods (MB WAY, BLIK, Bancontact card, Multibanco and Xfers vouchers): see FormMethodsApi.kt.
// Bank issuers (iDEAL, Dotpay): POST /rpc, the bank list, and the chosen bank's check (see BanksApi.kt).
// Retail outlets (XENDIT_RETAIL_OUTLETS): POST /rpc without a command, the chosen outlet's check, the voucher (see RetailOutletsApi.kt).
// Phone metadata: GET /phone-metadata/{phoneNumber}, a number's calling code, country and national number (see PhoneMetadataApi.kt).
// PayPal: orders, billing agreements, their approval pages and PAYPAL instruments (see PaypalApi.kt).
// Stripe ACH: STRIPE_ACH instruments, their payment's Stripe intent and POST /stripe-ach/payments/{id}/complete (see StripeAchApi.kt).
// iPay88 (IPAY88_SDK methods), its gateway and the mocked flows' finalization: see IPay88Api.kt. A session's
// environment (configuration's "environment") is the request's "environment", default SANDBOX.
// Errors answer {"error":{"errorId","description","diagnosticsId","validationErrors":[...]}}.
package stubs.paymentsapi

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.Currency
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject

class PaymentsApiServer(
    /** Upper bound of the `x-primer-session-cache-ttl` header; it never exceeds the token's life. */
    private val sessionCacheTtlSeconds: Long = 3600,
    val primerAccountId: String = "acc_" + UUID.randomUUID().toString().take(8),
) {
    class ApiException(val status: Int, val errorId: String, message: String, val validationErrors: JSONArray = JSONArray()) :
        RuntimeException(message)

    /** One client session; [clientSession] and [paymentMethods] are what the configuration serves. */
    class Session(
        val id: String,
        val accessToken: String,
        val intent: String,
        val expiresAtSeconds: Long,
        val clientSession: JSONObject,
        val paymentMethods: List<JSONObject>,
        val checkoutModules: JSONArray,
    ) {
        val analyticsEvents: MutableList<JSONObject> = CopyOnWriteArrayList()
    }

    private val sessions = ConcurrentHashMap<String, Session>()
    private val sessionsByAccessToken = ConcurrentHashMap<String, Session>()
    private val log = CopyOnWriteArrayList<String>()
    private val signingKey = UUID.randomUUID().toString().toByteArray()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Every request received, as "METHOD /path" (with "?query" when there is one), in order. */
    val requests: List<String> get() = log.toList()

    private val allAnalyticsEvents = CopyOnWriteArrayList<JSONObject>()

    /** Nol Pay's server and the payments API's Nol Pay parts. */
    val nolPay = NolPayApi()
    val formMethods = FormMethodsApi()

    /** The bank lists of the bank-issuer methods. */
    val banks = BanksApi()
    val retailOutlets = RetailOutletsApi()
    val phoneMetadata = PhoneMetadataApi()

    /** PayPal's orders and billing agreements. */
    val paypal = PaypalApi()
    /** Stripe ACH's parts, and Stripe's account and payment intents. */
    val stripeAch = StripeAchApi()
    /** iPay88's payments and gateway; each session's environment when the merchant named one. */
    val ipay88 = IPay88Api()
    private val environments = ConcurrentHashMap<String, String>()
    /** Per session, the methods whose buttons have a logo (the method given with "icon": true). */
    private val methodIcons = ConcurrentHashMap<String, Set<String>>()

    /** Every analytics event received, of all sessions, in arrival order. */
    val analyticsEvents: List<JSONObject> get() = allAnalyticsEvents.toList()

    val baseUrl: String
        get() = "http://127.0.0.1:" + (server ?: error("PaymentsApiServer is not started")).address.port

    fun session(id: String): Session? = sessions[id]

    fun start(): PaymentsApiServer {
        check(server == null) { "already started" }
        val pool = Executors.newCachedThreadPool()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            setExecutor(pool)
            createContext("/") { handle(it) }
            start()
        }
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ---- HTTP ----

    // One request at a time: the handlers read and change the sessions' JSON, which is not thread-safe.
    private fun handle(exchange: HttpExchange) = synchronized(this) { handleRequest(exchange) }

    private fun handleRequest(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery
        log.add(exchange.requestMethod + " " + path + (query?.let { "?$it" } ?: ""))
        try {
            val parts = path.trim('/').split('/')
            val method = exchange.requestMethod
            when {
                method == "POST" && path == "/client-session" ->
                    sendJson(exchange, 200, createClientSession(readJsonObject(exchange)))
                method == "GET" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "configuration" ->
                    serveConfiguration(exchange, parts[1], query)
                method == "POST" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "analytics" ->
                    sendJson(exchange, 200, receiveAnalytics(parts[1], exchange.requestBody.readBytes().toString(Charsets.UTF_8)))
                method == "GET" && path == "/currency-formats" -> sendJson(exchange, 200, currencyFormats())
                method == "POST" && path == "/client-session/actions" -> sendJson(
                    exchange, 200,
                    applyActions(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), readJsonObject(exchange)),
                )
                method == "GET" && parts.size == 3 && parts[0] == "bin-data" && parts[2] == "networks" -> {
                    authorize(exchange.requestHeaders.getFirst("Primer-Client-Token"))
                    sendJson(exchange, 200, binDataNetworks(parts[1]))
                }
                method == "POST" && path == "/client-token/validate" ->
                    sendJson(exchange, 200, validateClientToken(readJsonObject(exchange).optString("clientToken")))
                method == "POST" && path == "/payment-instruments" -> sendJson(
                    exchange, 200,
                    tokenize(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), readJsonObject(exchange)),
                )
                method == "POST" && path == "/payments" ->
                    sendJson(exchange, 200, createPayment(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), readJsonObject(exchange)))
                method == "GET" && parts.size == 3 && parts[0] == "payments" && parts[2] == "status" ->
                    sendJson(exchange, 200, paymentStatus(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), parts[1]))
                method == "POST" && parts.size == 3 && parts[0] == "payments" && parts[2] == "resume" ->
                    sendJson(exchange, 200, resumePayment(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), parts[1], readJsonObject(exchange)))
                method == "GET" && path == "/payment-instruments" ->
                    sendJson(exchange, 200, vaulted(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token"))))
                method == "DELETE" && parts.size == 3 && parts[0] == "payment-instruments" && parts[2] == "vault" ->
                    sendJson(exchange, 200, deleteVaulted(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), parts[1]))
                method == "POST" && parts.size == 3 && parts[0] == "payment-instruments" && parts[2] == "exchange" ->
                    sendJson(exchange, 200, exchangeVaulted(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), parts[1], readJsonObject(exchange)))
                method == "POST" && path == "/klarna/payment-sessions" -> sendJson(exchange, 200, createKlarnaSession(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), readJsonObject(exchange)))
                method == "POST" && path == "/klarna/payment-sessions/finalize" -> sendJson(exchange, 200, finalizeKlarnaSession(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), readJsonObject(exchange)))
                method == "POST" && parts.size == 4 && parts[0] == "klarna" && parts[1] == "sessions" && parts[3] == "authorize" -> sendJson(exchange, 200, authorizeKlarnaSession(parts[2], readJsonObject(exchange)))
                method == "POST" && path == "/klarna/customer-tokens" -> sendJson(exchange, 200, createKlarnaCustomerToken(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), readJsonObject(exchange)))
                method == "POST" && parts.size == 3 && parts[0] == "3ds" && parts[1] == "acs" ->
                    sendJson(exchange, 200, acsChallenge(parts[2], readJsonObject(exchange)))
                method == "POST" && parts.size == 3 && parts[0] == "3ds" && parts[2] == "auth" ->
                    sendJson(exchange, 200, beginAuth(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), parts[1], readJsonObject(exchange)))
                method == "POST" && parts.size == 3 && parts[0] == "3ds" && parts[2] == "continue" ->
                    sendJson(exchange, 200, continueAuth(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), parts[1], readJsonObject(exchange)))
                method == "GET" && parts[0] == "redirect" && parts.size in 2..3 -> redirectPage(exchange, parts[1], parts.getOrNull(2))
                method == "GET" && parts.size == 4 && parts[0] == "assets" && parts[1] == "icons" ->
                    send(exchange, 200, "image/png", icon(parts[2], parts[3].removeSuffix(".png")))
                method == "POST" && path == "/nol-pay/sdk-secrets" ->
                    sendJson(exchange, 200, nolPay.sdkSecret(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), readJsonObject(exchange)))
                parts[0] == "nol" -> sendJson(exchange, 200, nolPay.handle(exchange, method, path, query) { readJsonObject(exchange) })
                method == "POST" && parts.size == 3 && parts[0] == "payments" && parts[2] == "complete" ->
                    sendJson(exchange, 200, nolPay.complete(parts[1], readJsonObject(exchange)))
                parts[0] == "form-methods" -> sendJson(exchange, 200, formMethods.handle(method, parts))
                method == "POST" && path == "/rpc" -> authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")).let { s -> readJsonObject(exchange).let { r ->
                    sendJson(exchange, 200, if (r.has("command")) banks.issuers(s, r, baseUrl) else retailOutlets.list(s, r, baseUrl)) } }
                method == "GET" && parts.size in 3..4 && parts[0] == "paypal" && parts[1] == "approve" -> paypal.page(exchange, parts[2], parts.getOrNull(3))
                method == "POST" && parts[0] == "paypal" -> sendJson(exchange, 200, paypal.handle(authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")), path, readJsonObject(exchange), baseUrl))
                parts[0] == "stripe-ach" -> sendJson(exchange, 200, stripeAch.handle(method, parts) { readJsonObject(exchange) })
                method == "POST" && path == "/ipay88/gateway/payments" -> sendJson(exchange, 200, ipay88.gateway(readJsonObject(exchange)))
                method == "POST" && path == "/mocked-flows/finalize" -> authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")).let { s ->
                    sendJson(exchange, 200, ipay88.finalizeMocked(s.id, environments[s.id] ?: "SANDBOX", readJsonObject(exchange))) }
                method == "GET" && parts.size == 2 && parts[0] == "phone-metadata" -> authorize(exchange.requestHeaders.getFirst("Primer-Client-Token")).let { sendJson(exchange, 200, phoneMetadata.lookup(parts[1])) }
                else -> throw ApiException(404, "NotFound", "No endpoint $method $path")
            }
        } catch (e: ApiException) {
            sendError(exchange, e)
        } catch (e: Exception) {
            sendError(exchange, ApiException(500, "InternalServerError", e.toString()))
        } finally {
            exchange.close()
        }
    }

    private fun readJsonObject(exchange: HttpExchange): JSONObject {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return try {
            JSONObject(body)
        } catch (e: Exception) {
            throw ApiException(400, "InvalidRequestBody", "Request body is not a JSON object")
        }
    }

    private fun send(exchange: HttpExchange, status: Int, contentType: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun sendJson(exchange: HttpExchange, status: Int, body: JSONObject) =
        send(exchange, status, "application/json", body.toString().toByteArray())

    private fun sendError(exchange: HttpExchange, e: ApiException) {
        val error = JSONObject().put("errorId", e.errorId).put("description", e.message)
            .put("diagnosticsId", UUID.randomUUID().toString()).put("validationErrors", e.validationErrors)
        sendJson(exchange, e.status, JSONObject().put("error", error))
    }

    // ---- client sessions and tokens ----

    /**
     * Creates a session from the merchant's request and returns
     * {"clientToken","clientSessionId","exp","order"}. Request fields (only currencyCode is
     * required; without amount or order.lineItems the order has no amount yet): orderId, customerId, currencyCode, amount,
     * order{countryCode, lineItems[{itemId,name,description,amount,quantity,discountAmount,
     * taxAmount,taxCode}], fees[{type,amount}]}, customer{firstName,lastName,emailAddress,
     * mobileNumber,homePhone,workPhone,nationalDocumentId,billingAddress,shippingAddress},
     * paymentMethods ["PAYMENT_CARD" or {type,surcharge,networks[{type,surcharge}],options,
     * implementationType,processorConfigId,name,icon}], vaultOnSuccess, checkoutModules {TYPE:{option:bool}},
     * intent (default CHECKOUT), expiresInSeconds (default 3600; 0 or less gives an expired token).
     */
    fun createClientSession(request: JSONObject): JSONObject {
        val errors = JSONArray()
        fun invalid(path: String, description: String) {
            errors.put(JSONObject().put("path", path).put("description", description))
        }
        val currencyCode = request.optString("currencyCode")
        if (runCatching { Currency.getInstance(currencyCode) }.isFailure) invalid("currencyCode", "Unknown currency '$currencyCode'")
        val orderIn = request.optJSONObject("order") ?: JSONObject()
        val countryCode = orderIn.optString("countryCode").ifEmpty { null }
        if (countryCode != null && countryCode !in Locale.getISOCountries()) invalid("order.countryCode", "Unknown country '$countryCode'")

        val lineItems = JSONArray()
        var itemsTotal = 0L
        orderIn.optJSONArray("lineItems")?.let { items ->
            for (i in 0 until items.length()) {
                val item = items.getJSONObject(i)
                val amount = item.optLong("amount", -1)
                val quantity = item.optInt("quantity", 1)
                val discount = item.optLong("discountAmount", 0)
                val tax = item.optLong("taxAmount", 0)
                if (amount < 0) invalid("order.lineItems[$i].amount", "Must be a non-negative integer")
                if (quantity < 1) invalid("order.lineItems[$i].quantity", "Must be at least 1")
                if (discount < 0 || tax < 0 || discount > amount * quantity) invalid("order.lineItems[$i]", "Invalid discount or tax")
                itemsTotal += amount * quantity - discount + tax
                lineItems.put(copy(item, "itemId", "name", "description", "taxCode").put("amount", amount)
                    .put("quantity", quantity).put("discountAmount", discount).put("taxAmount", tax))
            }
        }
        val fees = JSONArray()
        orderIn.optJSONArray("fees")?.let { list ->
            for (i in 0 until list.length()) {
                val fee = list.getJSONObject(i)
                val amount = fee.optLong("amount", -1)
                if (amount < 0) invalid("order.fees[$i].amount", "Must be a non-negative integer")
                itemsTotal += amount
                fees.put(copy(fee, "type").put("amount", amount).put("quantity", 1))
            }
        }
        val merchantAmount = if (request.has("amount")) request.optLong("amount", -1) else null
        when {
            merchantAmount != null && merchantAmount < 0 -> invalid("amount", "Must be a non-negative integer")
            merchantAmount != null && lineItems.length() > 0 && merchantAmount != itemsTotal ->
                invalid("amount", "amount $merchantAmount differs from the line items and fees total $itemsTotal")
        }

        val customerIn = request.optJSONObject("customer") ?: JSONObject()
        val customerId = request.optString("customerId").ifEmpty { customerIn.optString("customerId").ifEmpty { null } }
        val customer = copy(customerIn, "firstName", "lastName", "emailAddress", "mobileNumber", "homePhone",
            "workPhone", "nationalDocumentId").put("customerId", customerId)
        if (customer.has("emailAddress") && !customer.getString("emailAddress").contains('@')) invalid("customer.emailAddress", "Invalid e-mail address")
        for (key in listOf("billingAddress", "shippingAddress")) customerIn.optJSONObject(key)?.let { address ->
            val country = address.optString("countryCode").ifEmpty { null }
            if (country != null && country !in Locale.getISOCountries()) invalid("customer.$key.countryCode", "Unknown country '$country'")
            customer.put(key, copy(address, "firstName", "lastName", "addressLine1", "addressLine2", "postalCode", "city", "state", "countryCode"))
        }

        val methodsIn = request.optJSONArray("paymentMethods") ?: JSONArray().put("PAYMENT_CARD")
        val sessionId = UUID.randomUUID().toString()
        val methods = mutableListOf<JSONObject>()
        val methodOptions = JSONArray()
        for (i in 0 until methodsIn.length()) {
            val m = methodsIn.optJSONObject(i) ?: JSONObject().put("type", methodsIn.optString(i))
            val type = m.optString("type")
            if (!type.matches(Regex("[A-Z][A-Z0-9_]*"))) { invalid("paymentMethods[$i].type", "Invalid type '$type'"); continue }
            if (methods.any { it.getString("type") == type }) { invalid("paymentMethods[$i].type", "Duplicate type $type"); continue }
            methods.add(copy(m, "processorConfigId")
                .put("id", UUID.nameUUIDFromBytes("$primerAccountId/$type".toByteArray()).toString())
                .put("type", type)
                .put("name", m.optString("name").ifEmpty { type.split('_').joinToString(" ") { it.lowercase().replaceFirstChar(Char::uppercase) } })
                .put("implementationType", m.optString("implementationType").ifEmpty { "NATIVE_SDK" })
                .put("options", m.optJSONObject("options") ?: JSONObject()))
            val option = JSONObject().put("type", type)
            if (m.has("surcharge")) option.put("surcharge", m.getInt("surcharge"))
            m.optJSONArray("networks")?.let { option.put("networks", it) }
            methodOptions.put(option)
            if (m.optBoolean("icon")) methodIcons[sessionId] = methodIcons[sessionId].orEmpty() + type
        }

        val modules = JSONArray()
        request.optJSONObject("checkoutModules")?.let { all ->
            for (type in all.keys()) {
                val opts = all.optJSONObject(type) ?: JSONObject()
                for (k in opts.keys()) if (opts.opt(k) !is Boolean) invalid("checkoutModules.$type.$k", "Must be a boolean")
                modules.put(JSONObject().put("type", type).put("options", opts))
            }
        }
        if (errors.length() > 0) throw ApiException(400, "RequestValidationFailed", "The client session request is invalid", errors)

        val orderId = request.optString("orderId").ifEmpty { "order_" + sessionId.take(8) }
        val order = JSONObject().put("orderId", orderId).put("currencyCode", currencyCode)
            .put("merchantAmount", merchantAmount).put("totalOrderAmount", merchantAmount ?: itemsTotal.takeIf { lineItems.length() + fees.length() > 0 })
            .put("countryCode", countryCode).put("lineItems", lineItems).put("fees", fees)
        val clientSession = JSONObject().put("clientSessionId", sessionId).put("orderId", orderId)
            .put("customerId", customerId).put("order", order).put("customer", customer)
            .put("paymentMethod", JSONObject().put("vaultOnSuccess", request.optBoolean("vaultOnSuccess", false))
                .put("options", methodOptions))
        val expiresAt = System.currentTimeMillis() / 1000 + request.optLong("expiresInSeconds", 3600)
        val session = Session(sessionId, UUID.randomUUID().toString(), request.optString("intent").ifEmpty { "CHECKOUT" },
            expiresAt, clientSession, methods, modules)
        sessions[sessionId] = session
        request.optString("environment").ifEmpty { null }?.let { environments[sessionId] = it }
        sessionsByAccessToken[session.accessToken] = session
        return JSONObject().put("clientToken", clientToken(session)).put("clientSessionId", sessionId)
            .put("exp", expiresAt).put("order", order)
    }

    /** JWT-like: base64url(header).base64url(payload).base64url(HMAC-SHA256 of both). */
    private fun clientToken(
        session: Session,
        statusUrl: String? = null,
        redirectUrl: String? = null,
        intent: String = session.intent,
        extra: JSONObject = JSONObject(),
    ): String {
        val base = baseUrl
        val payload = JSONObject()
            .put("accessToken", session.accessToken)
            .put("configurationUrl", "$base/sessions/${session.id}/configuration")
            .put("analyticsUrlV2", "$base/sessions/${session.id}/analytics")
            .put("intent", intent)
            .put("exp", session.expiresAtSeconds)
            .put("expiration", session.expiresAtSeconds)
            .put("statusUrl", statusUrl)
            .put("redirectUrl", redirectUrl)
        for (k in extra.keys()) payload.put(k, extra.get(k))
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val signingInput = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            encoder.encodeToString(payload.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey, "HmacSHA256")) }
        return signingInput + "." + encoder.encodeToString(mac.doFinal(signingInput.toByteArray()))
    }

    /** Checks a whole client token: its signature, its session and its expiry. */
    private fun validateClientToken(token: String): JSONObject {
        val parts = token.split('.')
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey, "HmacSHA256")) }
        if (parts.size != 3 || encoder.encodeToString(mac.doFinal((parts[0] + "." + parts[1]).toByteArray())) != parts[2]) {
            throw ApiException(400, "InvalidClientToken", "Client token signature does not match")
        }
        val payload = JSONObject(String(Base64.getUrlDecoder().decode(parts[1])))
        authorize(payload.optString("accessToken"))
        return JSONObject().put("success", true)
    }

    /** The session of a Primer-Client-Token header value, or a 401 ApiException. */
    fun authorize(accessToken: String?, sessionId: String? = null): Session {
        if (accessToken.isNullOrBlank()) throw ApiException(401, "Unauthorized", "Missing Primer-Client-Token header")
        val session = sessionsByAccessToken[accessToken] ?: throw ApiException(401, "Unauthorized", "Unknown client token")
        if (sessionId != null && session.id != sessionId) throw ApiException(401, "Unauthorized", "Client token does not belong to session $sessionId")
        if (System.currentTimeMillis() / 1000 >= session.expiresAtSeconds) throw ApiException(401, "ExpiredClientToken", "Client token has expired")
        return session
    }

    /** Applies client-session actions to [session]'s client session and answers with it. */
    fun applyActions(session: Session, request: JSONObject): JSONObject {
        val actions = request.optJSONArray("actions") ?: throw ApiException(400, "InvalidRequest", "actions is required")
        synchronized(session) {
            for (i in 0 until actions.length()) {
                val action = actions.getJSONObject(i)
                val field = when (val type = action.optString("type")) {
                    "SET_CUSTOMER_FIRST_NAME" -> "firstName"
                    "SET_CUSTOMER_LAST_NAME" -> "lastName"
                    "SET_CUSTOMER_EMAIL_ADDRESS" -> "emailAddress"
                    "SELECT_PAYMENT_METHOD", "UNSELECT_PAYMENT_METHOD" -> {
                        setPaymentMethod(session, action.optJSONObject("params").takeIf { type == "SELECT_PAYMENT_METHOD" }, i)
                        continue
                    }
                    "SET_BILLING_ADDRESS" -> { BillingAddressApi.setBillingAddress(session, action.optJSONObject("params"), i); continue }
                    else -> throw ApiException(400, "InvalidRequest", "Unknown action $type")
                }
                val value = action.optJSONObject("params")?.optString(field).orEmpty()
                if (value.isBlank()) throw ApiException(400, "InvalidRequest", "actions[$i].params.$field is required")
                val customer = session.clientSession.optJSONObject("customer")
                    ?: JSONObject().also { session.clientSession.put("customer", it) }
                customer.put(field, value)
            }
            return JSONObject().put("clientSession", JSONObject(session.clientSession.toString()))
        }
    }

    // ---- configuration ----

    private fun serveConfiguration(exchange: HttpExchange, sessionId: String, query: String?) {
        val session = authorize(exchange.requestHeaders.getFirst("Primer-Client-Token"), sessionId)
        val withDisplayMetadata = query?.split('&')?.contains("withDisplayMetadata=true") == true
        val remaining = session.expiresAtSeconds - System.currentTimeMillis() / 1000
        exchange.responseHeaders.set("x-primer-session-cache-ttl", minOf(remaining, sessionCacheTtlSeconds).toString())
        sendJson(exchange, 200, configuration(session, withDisplayMetadata))
    }

    /** {pciUrl, coreUrl, binDataUrl, assetsUrl, paymentMethods, checkoutModules, keys, clientSession, environment, primerAccountId} */
    fun configuration(session: Session, withDisplayMetadata: Boolean): JSONObject {
        val base = baseUrl
        val methods = JSONArray()
        for (m in session.paymentMethods) {
            val method = JSONObject(m.toString())
            if (withDisplayMetadata) {
                val type = method.getString("type")
                method.put("displayMetadata", displayMetadata(type, method.getString("name"), type in methodIcons[session.id].orEmpty()))
            }
            methods.put(method)
        }
        return JSONObject()
            .put("pciUrl", base).put("coreUrl", base).put("binDataUrl", "$base/bin-data").put("assetsUrl", "$base/assets")
            .put("paymentMethods", methods)
            .put("checkoutModules", session.checkoutModules)
            .put("keys", threeDsKeys)
            .put("clientSession", session.clientSession)
            .put("environment", environments[session.id] ?: "SANDBOX")
            .put("primerAccountId", primerAccountId)
    }

    private fun displayMetadata(type: String, name: String, icon: Boolean): JSONObject {
        val brand = brandColor(type)
        fun themed(colored: Any, light: Any, dark: Any) = JSONObject().put("colored", colored).put("light", light).put("dark", dark)
        val icons = "$baseUrl/assets/icons/$type"
        val button = JSONObject()
        if (icon) button.put("iconUrl", themed("$icons/colored.png", "$icons/light.png", "$icons/dark.png"))
        button.put("backgroundColor", themed(hex(brand), "#FFFFFF", "#000000"))
            .put("borderColor", themed(hex(brand), "#000000", "#FFFFFF"))
            .put("borderWidth", themed(0, 1, 1))
            .put("cornerRadius", 4)
            .put("text", name)
            .put("textColor", themed(if (luminance(brand) > 0.5) "#000000" else "#FFFFFF", "#000000", "#FFFFFF"))
        return JSONObject().put("button", button)
    }

    /** A colour of the type's own: its hash, kept in the mid range of each channel. */
    private fun brandColor(type: String): Int = (type.hashCode() and 0x9F9F9F) + 0x303030
    private fun hex(rgb: Int) = String.format("#%06X", rgb)
    private fun luminance(rgb: Int) = (0.299 * (rgb shr 16 and 0xFF) + 0.587 * (rgb shr 8 and 0xFF) + 0.114 * (rgb and 0xFF)) / 255

    /** A 48x24 PNG in the method's colour for that theme (white on dark, brand colour otherwise). */
    private fun icon(type: String, theme: String): ByteArray {
        if (sessions.values.none { s -> s.paymentMethods.any { it.getString("type") == type } }) throw ApiException(404, "NotFound", "No payment method $type")
        val rgb = when (theme) {
            "colored", "light" -> brandColor(type)
            "dark" -> 0xFFFFFF
            else -> throw ApiException(404, "NotFound", "No icon theme $theme")
        }
        val image = BufferedImage(48, 24, BufferedImage.TYPE_INT_ARGB)
        for (x in 0 until 48) for (y in 0 until 24) image.setRGB(x, y, (0xFF shl 24) or rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    // ---- analytics and currency formats ----

    /** Body: {"data":[events]} or a bare array of events. Answers {"success":true,"received":n}. */
    private fun receiveAnalytics(sessionId: String, body: String): JSONObject {
        val session = sessions[sessionId] ?: throw ApiException(404, "NotFound", "No session $sessionId")
        val events = runCatching { if (body.trimStart().startsWith("[")) JSONArray(body) else JSONObject(body).getJSONArray("data") }
            .getOrElse { throw ApiException(400, "InvalidRequestBody", "Expected {\"data\":[...]} or an array of events") }
        val received = (0 until events.length()).map {
            events.optJSONObject(it) ?: throw ApiException(400, "InvalidRequestBody", "Event $it is not an object")
        }
        session.analyticsEvents.addAll(received)
        allAnalyticsEvents.addAll(received)
        return JSONObject().put("success", true).put("received", events.length())
    }

    /** {"currencies":[{"code","fractionDigits"}]} from the JDK's ISO 4217 data. */
    private fun currencyFormats(): JSONObject {
        val list = JSONArray()
        Currency.getAvailableCurrencies().filter { it.defaultFractionDigits >= 0 }.sortedBy { it.currencyCode }
            .forEach { list.put(JSONObject().put("code", it.currencyCode).put("fractionDigits", it.defaultFractionDigits)) }
        return JSONObject().put("currencies", list)
    }

    // ---- tokenization ----

    /** The payment instruments tokenized, by token: what a payment is created from. */
    val paymentInstrumentTokens = ConcurrentHashMap<String, JSONObject>()

    /** Tokenizes the card of a `POST /payment-instruments` body for [session]. */
    fun tokenize(session: Session, request: JSONObject): JSONObject {
        val instrument = request.optJSONObject("paymentInstrument")
            ?: throw ApiException(400, "InvalidRequest", "paymentInstrument is required")
        val type = instrument.optString("paymentMethodType").ifEmpty { "PAYMENT_CARD" }
        if (type == "NOL_PAY") return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", type).put("paymentInstrumentData", nolPay.tokenize(instrument))
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (type == "KLARNA") return tokenizeKlarna(session, instrument, request.optString("paymentFlow") == "VAULT")
        if (type in FormMethodsApi.TYPES) return formMethods.tokenize(session.paymentMethods, type, instrument)
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (type == RetailOutletsApi.TYPE) return retailOutlets.tokenize(session.paymentMethods, instrument)
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (type in FormMethodsApi.VOUCHERS) return formMethods.tokenizeVoucher(session.paymentMethods, type, instrument)
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (type == FormMethodsApi.BANCONTACT) return formMethods.tokenizeBancontact(session.paymentMethods, instrument)
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (session.paymentMethods.any { it.getString("type") == type && it.optString("implementationType") == "IPAY88_SDK" }) return ipay88.tokenize(session.paymentMethods, type, instrument)
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (instrument.optString("type") == "OFF_SESSION_PAYMENT") return tokenizeRedirect(session, type, instrument)
        if (type == "PAYPAL") return paypal.tokenize(session, instrument).also { if (request.optString("paymentFlow") == "VAULT") vault(session, it) }
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (type == StripeAchApi.TYPE) return stripeAch.tokenize(session.paymentMethods, instrument)
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (type.startsWith("PRIMER_TEST_")) return SandboxApi.tokenize(session.paymentMethods, type, instrument)
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (type == "GOOGLE_PAY") return GooglePayApi.tokenize(session.paymentMethods, instrument)
            .also { paymentInstrumentTokens[it.getString("token")] = JSONObject(it.toString()).put("sessionId", session.id) }
        if (type != "PAYMENT_CARD") throw ApiException(400, "InvalidRequest", "Payment instrument $type is not supported")
        val errors = JSONArray()
        fun invalid(path: String, description: String) {
            errors.put(JSONObject().put("path", "paymentInstrument.$path").put("description", description))
        }
        val number = instrument.optString("number")
        if (!number.matches(Regex("[0-9]{12,19}")) || !luhnValid(number)) invalid("number", "Invalid card number")
        val month = instrument.optString("expirationMonth").toIntOrNull()
        val year = instrument.optString("expirationYear").toIntOrNull()
        val now = java.time.YearMonth.now()
        if (month == null || year == null || month !in 1..12 || java.time.YearMonth.of(year, month) < now) {
            invalid("expirationMonth", "Invalid or past expiry date")
        }
        if (!instrument.optString("cvv").matches(Regex("[0-9]{3,4}"))) invalid("cvv", "Invalid CVV")
        if (errors.length() > 0) throw ApiException(400, "RequestValidationFailed", "The payment instrument is invalid", errors)
        val data = JSONObject().put("last4Digits", number.takeLast(4)).put("first6Digits", number.take(6))
            .put("network", binDataNetworks(number.take(8)).getJSONArray("networks").optJSONObject(0)?.getString("value") ?: "OTHER").put("expirationMonth", "%02d".format(month))
            .put("expirationYear", year.toString()).put("cardholderName", instrument.optString("cardholderName").ifEmpty { null })
        val token = JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", type).put("paymentInstrumentData", data)
        if (request.optString("paymentFlow") == "VAULT") vault(session, token)
        paymentInstrumentTokens[token.getString("token")] = JSONObject(token.toString()).put("sessionId", session.id)
        return token
    }

    /** Tokenizes the off-session instrument of a WEB_REDIRECT payment method of [session]. */
    private fun tokenizeRedirect(session: Session, type: String, instrument: JSONObject): JSONObject {
        val method = session.paymentMethods.firstOrNull { it.getString("type") == type && it.optString("implementationType") == "WEB_REDIRECT" }
            ?: throw ApiException(400, "InvalidRequest", "$type is not a web-redirect payment method of the session")
        if (instrument.optString("paymentMethodConfigId") != method.getString("id")) {
            throw ApiException(400, "InvalidRequest", "paymentMethodConfigId is not the id of $type")
        }
        val redirectionUrl = instrument.optJSONObject("sessionInfo")?.optString("redirectionUrl").orEmpty()
        if (!redirectionUrl.contains("://")) throw ApiException(400, "InvalidRequest", "sessionInfo.redirectionUrl is required")
        banks.checkIssuer(type, instrument)
        val token = JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", type)
            .put("paymentInstrumentData", copy(instrument, "paymentMethodType", "paymentMethodConfigId", "sessionInfo"))
        paymentInstrumentTokens[token.getString("token")] = JSONObject(token.toString()).put("sessionId", session.id)
        return token
    }

    private fun luhnValid(number: String): Boolean =
        number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }
            .sum() % 10 == 0

    private fun copy(from: JSONObject, vararg keys: String): JSONObject {
        val to = JSONObject()
        for (k in keys) if (from.has(k) && !from.isNull(k)) to.put(k, from.get(k))
        return to
    }

    // ---- card metadata ----

    /** Card networks by their prefix ranges (the first digits, lower and upper bound). */
    private val binRanges = listOf(
        Triple("VISA", "4", "4"), Triple("CARTES_BANCAIRES", "497", "497"), Triple("CARTES_BANCAIRES", "513", "513"),
        Triple("MASTERCARD", "51", "55"), Triple("MASTERCARD", "2221", "2720"), Triple("AMEX", "34", "34"),
        Triple("AMEX", "37", "37"), Triple("DINERS_CLUB", "300", "305"), Triple("DINERS_CLUB", "36", "36"),
        Triple("DINERS_CLUB", "38", "39"), Triple("DISCOVER", "6011", "6011"), Triple("DISCOVER", "644", "649"),
        Triple("DISCOVER", "65", "65"), Triple("JCB", "3528", "3589"), Triple("UNIONPAY", "62", "62"),
        Triple("DANKORT", "5019", "5019"), Triple("MAESTRO", "50", "50"), Triple("MAESTRO", "56", "58"),
        Triple("MAESTRO", "6304", "6304"), Triple("MIR", "2200", "2204"),
    )

    /** The networks whose ranges hold the 8 [digits], narrowest range first: {"networks":[{"value"}]}. */
    private fun binDataNetworks(digits: String): JSONObject {
        if (!digits.matches(Regex("\\d{8}"))) throw ApiException(400, "InvalidRequest", "Expected the first 8 digits of a card number")
        val bin = digits.toLong()
        val networks = JSONArray()
        binRanges.map { (network, lower, upper) -> Triple(network, lower.padEnd(8, '0').toLong(), upper.padEnd(8, '9').toLong()) }
            .filter { (_, lower, upper) -> bin in lower..upper }
            .sortedBy { (_, lower, upper) -> upper - lower }
            .map { it.first }.distinct()
            .forEach { networks.put(JSONObject().put("value", it)) }
        return JSONObject().put("networks", networks)
    }

    /**
     * Selects the payment method of [params] ({paymentMethodType, binData{network}}) on the session,
     * or clears it when null. The order carries the selection's surcharge as its SURCHARGE fee, in its
     * total: the network's among the method's options, else the method's own.
     */
    private fun setPaymentMethod(session: Session, params: JSONObject?, i: Int) {
        val paymentMethod = session.clientSession.getJSONObject("paymentMethod")
        val order = session.clientSession.getJSONObject("order")
        var surcharge = 0L
        paymentMethod.remove("paymentMethodType")
        paymentMethod.remove("binData")
        if (params != null) {
            val type = params.optString("paymentMethodType")
            val options = paymentMethod.getJSONArray("options")
            val option = (0 until options.length()).map(options::getJSONObject).firstOrNull { it.optString("type") == type }
                ?: throw ApiException(400, "InvalidRequest", "actions[$i].params.paymentMethodType '$type' is not a payment method of the session")
            val network = params.optJSONObject("binData")?.optString("network").orEmpty()
            val networks = option.optJSONArray("networks") ?: JSONArray()
            val networkOption = (0 until networks.length()).map(networks::getJSONObject).firstOrNull { it.optString("type") == network }
            surcharge = networkOption?.optLong("surcharge") ?: option.optLong("surcharge", 0)
            paymentMethod.put("paymentMethodType", type)
            if (network.isNotEmpty()) paymentMethod.put("binData", JSONObject().put("network", network))
        }
        val fees = order.getJSONArray("fees")
        (0 until fees.length()).firstOrNull { fees.getJSONObject(it).optString("type") == "SURCHARGE" }?.let {
            order.put("totalOrderAmount", order.getLong("totalOrderAmount") - fees.getJSONObject(it).getLong("amount"))
            fees.remove(it)
        }
        if (surcharge > 0) {
            fees.put(JSONObject().put("type", "SURCHARGE").put("amount", surcharge).put("quantity", 1))
            order.put("totalOrderAmount", order.getLong("totalOrderAmount") + surcharge)
        }
    }

    // ---- payments ----

    /** A payment of [session]; [polls] counts the reads of its status URL. */
    private class PaymentState(val session: Session, val payment: JSONObject) {
        var polls = 0
        var authenticated = false

        /** Where the page of a web redirect's payment sends the buyer back to; null for a card. */
        var returnUrl: String? = null
        var completed = false
    }

    private val payments = ConcurrentHashMap<String, PaymentState>()

    private fun createPayment(session: Session, request: JSONObject): JSONObject {
        val token = request.optString("paymentMethodToken")
        if (token.isBlank()) throw ApiException(400, "InvalidRequest", "paymentMethodToken is required")
        val instrument = paymentInstrumentTokens[token] ?: throw ApiException(400, "InvalidPaymentMethodToken", "Unknown payment method token")
        val id = UUID.randomUUID().toString()
        val order = session.clientSession.getJSONObject("order")
        val payment = JSONObject().put("id", id).put("date", java.time.Instant.now().toString())
            .put("orderId", order.getString("orderId")).put("currencyCode", order.getString("currencyCode"))
            .put("amount", order.getLong("totalOrderAmount")).put("customerId", session.clientSession.opt("customerId"))
        if (instrument.getString("paymentInstrumentType") in FormMethodsApi.TYPES) return payment.put("status", "PENDING")
            .put("requiredAction", JSONObject().put("name", "CHECK_STATUS").put("description", "The buyer confirms the payment in the app")
                .put("clientToken", clientToken(session, "$baseUrl/payments/$id/status")))
            .also { payments[id] = PaymentState(session, payment); formMethods.await(id) }
        if (instrument.getString("paymentInstrumentType") == StripeAchApi.TYPE) return payment.put("status", "PENDING")
            .put("requiredAction", JSONObject().put("name", "USE_STRIPE_SDK").put("description", "The buyer's bank account and mandate")
                .put("clientToken", clientToken(session, "$baseUrl/payments/$id/status", extra = JSONObject()
                    .put("stripeClientSecret", stripeAch.paymentIntent(id, payment.getLong("amount"), payment.getString("currencyCode")))
                    .put("completeUrl", "$baseUrl/stripe-ach/payments/$id/complete"))))
            .also { payments[id] = PaymentState(session, payment) }
        if (instrument.getString("paymentInstrumentType") == RetailOutletsApi.TYPE) return payment.put("status", "PENDING")
            .put("requiredAction", JSONObject().put("name", "PAYMENT_METHOD_VOUCHER").put("description", "The buyer pays at the retail outlet")
                .put("clientToken", clientToken(session, "$baseUrl/payments/$id/status", intent = "${RetailOutletsApi.TYPE}_VOUCHER", extra = retailOutlets.voucher(instrument, id))))
            .also { payments[id] = PaymentState(session, payment) }
        instrument.getString("paymentInstrumentType").takeIf { it in FormMethodsApi.VOUCHERS }?.let { type ->
            val voucher = formMethods.voucher(type, session.id, id, payment.getLong("amount"), payment.getString("currencyCode"))
            return payment.put("status", "PENDING").put("requiredAction", JSONObject().put("name", "${type}_VOUCHER")
                .put("description", "The buyer pays with what the client token carries")
                .put("clientToken", clientToken(session, "$baseUrl/payments/$id/status", intent = "${type}_VOUCHER", extra = voucher)))
                .also { payments[id] = PaymentState(session, payment) }
        }
        session.paymentMethods.firstOrNull { it.getString("type") == instrument.getString("paymentInstrumentType") && it.optString("implementationType") == "IPAY88_SDK" }?.let { m ->
            payment.put("status", "PENDING").put("requiredAction", JSONObject().put("name", "PAYMENT_METHOD_IPAY88").put("description", "The buyer pays through iPay88")
                .put("clientToken", clientToken(session, "$baseUrl/payments/$id/status", intent = "${m.getString("type")}_REDIRECTION", extra = JSONObject()
                    .put("backendCallbackUrl", "$baseUrl/ipay88/backend-callback/$id").put("primerTransactionId", id))))
            val state = PaymentState(session, payment).also { it.returnUrl = "ipay88"; payments[id] = it }
            ipay88.await(session.id, m, payment, { state.completed = true }) { payment.put("status", "FAILED").put("paymentFailureReason", it) }
            return payment
        }
        val returnUrl = instrument.optJSONObject("paymentInstrumentData")?.optJSONObject("sessionInfo")?.optString("redirectionUrl")
        if (returnUrl != null) {
            val type = instrument.getString("paymentInstrumentType")
            payment.put("status", "PENDING").put("requiredAction", JSONObject().put("name", "PAYMENT_METHOD_REDIRECTION")
                .put("description", "The buyer completes the payment on the page of $type")
                .put("clientToken", clientToken(session, "$baseUrl/payments/$id/status", "$baseUrl/redirect/$id", "${type}_REDIRECTION")))
            payments[id] = PaymentState(session, payment).also { it.returnUrl = returnUrl }
            return payment
        }
        when (instrument.optJSONObject("paymentInstrumentData")?.optString("last4Digits")) {
            "0002" -> payment.put("status", "DECLINED").put("paymentFailureReason", "The issuer declined the card")
            "3220" -> payment.put("status", "PENDING").put("requiredAction", JSONObject().put("name", "CHECK_STATUS")
                .put("description", "The payment completes asynchronously")
                .put("clientToken", clientToken(session, "$baseUrl/payments/$id/status")))
            in ACS_OUTCOMES.keys -> payment.put("status", "PENDING").put("requiredAction", JSONObject().put("name", "3DS_AUTHENTICATION")
                .put("description", "The card needs authentication")
                .put("clientToken", clientToken(session, intent = "3DS_AUTHENTICATION")))
                .also { threeDsPayments[token] = id }
            else -> payment.put("status", "SUCCESS")
        }
        SandboxApi.status(instrument.optJSONObject("paymentInstrumentData"))?.let { status ->
            payment.put("status", status).apply { if (status != "SUCCESS") put("paymentFailureReason", "The test payment was $status by the buyer's choice") }
        }
        instrument.optJSONObject("paymentInstrumentData")?.optString("nolPayCardNumber")?.ifEmpty { null }?.let { card ->
            payment.put("status", "PENDING").put("requiredAction", JSONObject().put("name", "NOL_PAY_TRANSACTION")
                .put("description", "The Nol card pays the transaction").put("clientToken", clientToken(session, "$baseUrl/payments/$id/status",
                    extra = JSONObject().put("transactionNumber", nolPay.transaction(id, card)).put("completeUrl", "$baseUrl/payments/$id/complete"))))
        }
        if (payment.getString("status") == "SUCCESS" && session.clientSession.getJSONObject("paymentMethod").optBoolean("vaultOnSuccess") &&
            !instrument.has("vaultedId")
        ) vault(session, instrument)
        payments[id] = PaymentState(session, payment)
        return payment
    }

    private fun payment(session: Session, id: String): PaymentState =
        payments[id]?.takeIf { it.session === session } ?: throw ApiException(404, "NotFound", "No payment $id")

    private fun resumeToken(paymentId: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey, "HmacSHA256")) }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal("resume/$paymentId".toByteArray()))
    }

    private fun paymentStatus(session: Session, id: String): JSONObject {
        val state = payment(session, id)
        synchronized(state) {
            if (state.payment.getString("status") != "PENDING") throw ApiException(400, "InvalidRequest", "Payment $id is not pending")
            if (nolPay.awaitsCompletion(id)) return JSONObject().put("id", id).put("status", "PENDING").put("source", "PAYMENT")
            if (formMethods.awaitsConfirmation(id)) return JSONObject().put("id", id).put("status", "PENDING").put("source", "PAYMENT")
            if (stripeAch.awaitsCompletion(id)) return JSONObject().put("id", id).put("status", "PENDING").put("source", "PAYMENT")
            state.polls++
            return if (if (state.returnUrl != null) !state.completed else state.polls < 2) {
                JSONObject().put("id", id).put("status", "PENDING").put("source", "PAYMENT")
            } else {
                JSONObject().put("id", resumeToken(id)).put("status", "COMPLETE").put("source", "PAYMENT")
            }
        }
    }

    private fun resumePayment(session: Session, id: String, request: JSONObject): JSONObject {
        val state = payment(session, id)
        synchronized(state) {
            val actionDone = when {
                state.returnUrl != null -> state.completed
                else -> state.polls >= 2 || state.authenticated
            }
            if (state.payment.getString("status") != "PENDING" || !actionDone || request.optString("resumeToken") != resumeToken(id)) {
                throw ApiException(400, "InvalidResumeToken", "The resume token does not match a completed action of payment $id")
            }
            state.payment.put("status", "SUCCESS").remove("requiredAction")
            return JSONObject(state.payment.toString())
        }
    }

    /** The page of a web redirect's payment, or its [action] (complete, cancel), as a browser gets them. */
    private fun redirectPage(exchange: HttpExchange, id: String, action: String?) {
        val state = payments[id]?.takeIf { it.returnUrl != null } ?: throw ApiException(404, "NotFound", "No redirect payment $id")
        fun page(text: String) = send(exchange, 200, "text/html", "<html><body>$text</body></html>".toByteArray())
        synchronized(state) {
            val pending = state.payment.getString("status") == "PENDING" && !state.completed
            when {
                action == null && pending -> page("<p>Pay ${state.payment.getLong("amount")} ${state.payment.getString("currencyCode")}</p>" +
                    "<a id=\"complete\" href=\"/redirect/$id/complete\">Pay</a> <a id=\"cancel\" href=\"/redirect/$id/cancel\">Cancel</a>")
                !pending -> page("<p>This payment is no longer pending.</p>")
                action == "complete" -> {
                    state.completed = true
                    exchange.responseHeaders.set("Location", state.returnUrl)
                    exchange.sendResponseHeaders(302, -1)
                }
                action == "cancel" -> {
                    state.payment.put("status", "FAILED").put("paymentFailureReason", "The buyer cancelled the payment")
                    page("<p>Payment cancelled. You can close this page.</p>")
                }
                else -> throw ApiException(404, "NotFound", "No page $action")
            }
        }
    }

    // ---- vaulted payment instruments ----

    /** Each customer's vaulted payment instruments, by customer id, in the order vaulted. */
    private val vaults = ConcurrentHashMap<String, MutableList<JSONObject>>()

    private fun customerId(session: Session): String =
        session.clientSession.optString("customerId").ifEmpty { null }
            ?: throw ApiException(400, "CustomerIdRequired", "The client session has no customerId")

    /** Vaults the instrument of [token] for the session's customer, unless the same card is vaulted already. */
    private fun vault(session: Session, token: JSONObject) {
        val list = vaults.getOrPut(customerId(session)) { CopyOnWriteArrayList() }
        val data = token.getJSONObject("paymentInstrumentData")
        fun sameCard(other: JSONObject) = listOf("first6Digits", "last4Digits", "expirationMonth", "expirationYear", "paypalBillingAgreementId")
            .all { other.optString(it) == data.optString(it) }
        synchronized(list) {
            if (list.any { sameCard(it.getJSONObject("paymentInstrumentData")) }) return
            list.add(JSONObject().put("id", UUID.randomUUID().toString()).put("token", "vtok_" + UUID.randomUUID().toString().replace("-", ""))
                .put("analyticsId", UUID.randomUUID().toString()).put("paymentMethodType", token.getString("paymentInstrumentType"))
                .put("paymentInstrumentType", token.getString("paymentInstrumentType")).put("paymentInstrumentData", JSONObject(data.toString())))
        }
    }

    /** {"data":[vaulted instruments of the session's customer]}. */
    private fun vaulted(session: Session): JSONObject = JSONObject().put("data", JSONArray(vaults[customerId(session)].orEmpty()))

    private fun vaultedInstrument(session: Session, id: String): JSONObject =
        vaults[customerId(session)].orEmpty().firstOrNull { it.getString("id") == id }
            ?: throw ApiException(404, "NotFound", "No vaulted payment instrument $id")

    private fun deleteVaulted(session: Session, id: String): JSONObject {
        val vaulted = vaultedInstrument(session, id)
        vaults[customerId(session)]?.remove(vaulted)
        return JSONObject()
    }

    /**
     * A single-use token of the vaulted instrument [id], what a payment is created from. A card's
     * CVV, when sent, must be digits of its network's length (4 for AMEX, else 3).
     */
    private fun exchangeVaulted(session: Session, id: String, request: JSONObject): JSONObject {
        val vaulted = vaultedInstrument(session, id)
        val data = vaulted.getJSONObject("paymentInstrumentData")
        if (request.has("cvv")) {
            val length = if (data.optString("network") == "AMEX") 4 else 3
            if (!request.optString("cvv").matches(Regex("[0-9]{$length}"))) throw ApiException(
                400, "RequestValidationFailed", "The CVV is invalid",
                JSONArray().put(JSONObject().put("path", "cvv").put("description", "Expected $length digits")),
            )
        }
        val token = JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", vaulted.getString("paymentInstrumentType")).put("paymentInstrumentData", JSONObject(data.toString()))
        paymentInstrumentTokens[token.getString("token")] = JSONObject(token.toString()).put("sessionId", session.id).put("vaultedId", id)
        return token
    }

    // ---- Klarna ----

    /** A Klarna session of [session]: its categories, and what its authorization gave. */
    private class KlarnaSession(val session: Session, val id: String, val recurring: Boolean, val amount: Long, val categories: List<String>, val request: JSONObject) {
        var authorizationToken: String? = null
        var finalizeRequired = false
        var finalized = false
        var customerToken: String? = null
    }

    private val klarnaSessions = ConcurrentHashMap<String, KlarnaSession>()

    /** The request a Klarna session was created from. */
    fun klarnaSessionRequest(id: String): JSONObject? = klarnaSessions[id]?.request

    /** The instruments vaulted with paymentFlow VAULT, by session id. */
    val vaultedInstruments = ConcurrentHashMap<String, MutableList<JSONObject>>()

    private fun klarnaConfigId(session: Session, request: JSONObject) {
        val method = session.paymentMethods.firstOrNull { it.getString("type") == "KLARNA" }
            ?: throw ApiException(400, "InvalidRequest", "KLARNA is not a payment method of the session")
        if (request.optString("paymentMethodConfigId") != method.getString("id")) throw ApiException(400, "InvalidRequest", "Unknown paymentMethodConfigId")
    }

    private fun createKlarnaSession(session: Session, request: JSONObject): JSONObject {
        klarnaConfigId(session, request)
        val recurring = request.optString("sessionType") == "RECURRING_PAYMENT"
        val currency = request.optJSONObject("localeData")?.optString("currencyCode").orEmpty()
        val order = session.clientSession.getJSONObject("order")
        if (currency != order.getString("currencyCode")) throw ApiException(400, "InvalidRequest", "localeData.currencyCode must be the session's currency")
        val amount = if (recurring) 0L else request.optLong("totalAmount", -1)
        if (!recurring) {
            if (amount <= 0) throw ApiException(400, "InvalidRequest", "totalAmount must be positive")
            val items = request.optJSONArray("orderItems") ?: JSONArray()
            val sum = (0 until items.length()).map(items::getJSONObject)
                .sumOf { it.optLong("unitAmount") * it.optLong("quantity", 1) - it.optLong("discountAmount") + it.optLong("taxAmount") }
            if (items.length() > 0 && sum != amount) throw ApiException(400, "InvalidRequest", "orderItems total $sum differs from totalAmount $amount")
        }
        val categories = when (currency) {
            "EUR", "SEK", "NOK", "DKK", "GBP", "CHF" -> listOf("pay_now", "pay_later", "pay_over_time")
            "USD", "AUD", "CAD", "NZD" -> listOf("pay_later", "pay_over_time")
            else -> throw ApiException(400, "UnsupportedCurrency", "Klarna does not take payments in $currency")
        }.filter { !recurring || it == "pay_later" }
        val klarna = KlarnaSession(session, "klarna_" + UUID.randomUUID().toString().take(12), recurring, amount, categories, request)
        klarnaSessions[klarna.id] = klarna
        return klarnaSessionData(klarna)
    }

    private fun klarnaSessionData(klarna: KlarnaSession): JSONObject {
        val names = mapOf("pay_now" to "Pay now", "pay_later" to "Pay later", "pay_over_time" to "Financing")
        val token = JSONObject().put("sessionId", klarna.id).put("categories", JSONArray(klarna.categories))
            .put("authorizeUrl", "$baseUrl/klarna/sessions/${klarna.id}/authorize")
        return JSONObject().put("sessionId", klarna.id)
            .put("clientToken", Base64.getUrlEncoder().withoutPadding().encodeToString(token.toString().toByteArray()))
            .put("paymentCategories", JSONArray(klarna.categories.map {
                JSONObject().put("identifier", it).put("name", names[it])
                    .put("assetUrls", JSONObject().put("descriptive", "$baseUrl/assets/icons/KLARNA/colored.png").put("standard", "$baseUrl/assets/icons/KLARNA/light.png"))
            }))
    }

    private fun klarnaSession(session: Session, id: String): KlarnaSession =
        klarnaSessions[id]?.takeIf { it.session === session } ?: throw ApiException(404, "NotFound", "No Klarna session $id")

    private fun authorizeKlarnaSession(id: String, request: JSONObject): JSONObject {
        val klarna = klarnaSessions[id] ?: throw ApiException(404, "NotFound", "No Klarna session $id")
        val category = request.optString("category")
        if (category !in klarna.categories) throw ApiException(400, "InvalidRequest", "Category $category is not offered")
        val limit = mapOf("pay_later" to 150_000L, "pay_over_time" to 1_000_000L)[category]
        synchronized(klarna) {
            if (limit != null && klarna.amount > limit) return JSONObject().put("approved", false).put("finalizeRequired", false)
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey, "HmacSHA256")) }
            klarna.authorizationToken = "klarna_auth_" + Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal("$id/$category".toByteArray()))
            klarna.finalizeRequired = category == "pay_now" || !request.optBoolean("autoFinalize", true)
            return JSONObject().put("approved", true).put("authorizationToken", klarna.authorizationToken).put("finalizeRequired", klarna.finalizeRequired)
        }
    }

    private fun finalizeKlarnaSession(session: Session, request: JSONObject): JSONObject {
        klarnaConfigId(session, request)
        val klarna = klarnaSession(session, request.optString("sessionId"))
        synchronized(klarna) {
            if (klarna.authorizationToken == null) throw ApiException(400, "InvalidRequest", "Klarna session ${klarna.id} is not authorized")
            klarna.finalized = true
        }
        return klarnaSessionData(klarna)
    }

    private fun createKlarnaCustomerToken(session: Session, request: JSONObject): JSONObject {
        klarnaConfigId(session, request)
        val klarna = klarnaSession(session, request.optString("sessionId"))
        synchronized(klarna) {
            if (!klarna.recurring) throw ApiException(400, "InvalidRequest", "Klarna session ${klarna.id} is not a recurring session")
            if (klarna.authorizationToken == null || request.optString("authorizationToken") != klarna.authorizationToken) {
                throw ApiException(400, "InvalidAuthorizationToken", "The authorization token is not the session's")
            }
            klarna.customerToken = klarna.customerToken ?: ("klarna_ctok_" + UUID.randomUUID().toString().replace("-", ""))
            return JSONObject().put("customerTokenId", klarna.customerToken).put("sessionData", klarnaSessionData(klarna))
        }
    }

    private fun tokenizeKlarna(session: Session, instrument: JSONObject, vault: Boolean): JSONObject {
        val klarna = klarnaSession(session, instrument.optJSONObject("sessionData")?.optString("sessionId").orEmpty())
        val customerToken = instrument.optString("klarnaCustomerToken").ifEmpty { null }
        val type = synchronized(klarna) {
            if (customerToken != null) {
                if (customerToken != klarna.customerToken) throw ApiException(400, "InvalidRequest", "Unknown Klarna customer token")
                "KLARNA_CUSTOMER_TOKEN"
            } else {
                if (klarna.authorizationToken == null || instrument.optString("klarnaAuthorizationToken") != klarna.authorizationToken) {
                    throw ApiException(400, "InvalidRequest", "The authorization token is not the session's")
                }
                if (klarna.finalizeRequired && !klarna.finalized) throw ApiException(400, "InvalidRequest", "Klarna session ${klarna.id} is not finalized")
                "KLARNA_AUTHORIZATION_TOKEN"
            }
        }
        val token = JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", type).put("isVaulted", vault)
            .put("paymentInstrumentData", JSONObject().put("klarnaCustomerToken", customerToken).put("sessionData", klarnaSessionData(klarna)))
        paymentInstrumentTokens[token.getString("token")] = JSONObject(token.toString()).put("sessionId", session.id)
        if (vault) vaultedInstruments.getOrPut(session.id) { CopyOnWriteArrayList() }.add(token)
        return token
    }

    // ---- 3-D Secure ----

    /** The account's 3DS keys: a licence key for the 3DS SDK and a directory-server certificate per network. */
    private val threeDsKeys: JSONObject = JSONObject().put("albedorLicenseKey", "lic_" + UUID.randomUUID())
        .put("threeDSecureIoCertificates", JSONArray(listOf("VISA", "MASTERCARD").map {
            val key = java.security.KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public.encoded
            JSONObject().put("cardNetwork", it).put("rootCertificate", Base64.getEncoder().encodeToString(key))
                .put("encryptionKey", Base64.getEncoder().encodeToString(key))
        }))

    /** The ACS transaction of a 3DS payment; [transStatus] is what its challenge ended with. */
    private class AcsTransaction(val token: String, val paymentId: String, val sdkTransactionId: String, val protocolVersion: String) {
        val threeDsTransactionId: String = UUID.randomUUID().toString()
        var transStatus: String? = null
    }

    /** Pending 3DS payments by their token. */
    private val threeDsPayments = ConcurrentHashMap<String, String>()

    /** The threeDSecureAuthentication that the last continue-auth set on its token. */
    @Volatile
    private var lastContinued: JSONObject? = null

    fun lastThreeDsAuthentication(): JSONObject? = lastContinued
    private val acsTransactions = ConcurrentHashMap<String, AcsTransaction>()

    private fun threeDsPayment(session: Session, token: String): Pair<JSONObject, PaymentState> {
        val instrument = paymentInstrumentTokens[token]?.takeIf { it.getString("sessionId") == session.id }
            ?: throw ApiException(400, "InvalidPaymentMethodToken", "Unknown payment method token")
        val paymentId = threeDsPayments[token] ?: throw ApiException(400, "InvalidRequest", "No payment of this token needs 3DS")
        return instrument to payment(session, paymentId)
    }

    private fun threeDsAnswer(instrument: JSONObject, authentication: JSONObject, resumeToken: String?): JSONObject {
        instrument.put("threeDSecureAuthentication", authentication)
        if (authentication.optString("responseCode") != "CHALLENGE") lastContinued = authentication
        val token = JSONObject(instrument.toString()).apply { remove("sessionId") }
        return JSONObject().put("token", token).put("resumeToken", resumeToken).put("authentication", authentication)
    }

    private fun beginAuth(session: Session, token: String, request: JSONObject): JSONObject {
        val (instrument, state) = threeDsPayment(session, token)
        val version = request.optString("maxProtocolVersion")
        val device = request.optJSONObject("device")
        if (!version.startsWith("2.")) throw ApiException(400, "InvalidRequest", "maxProtocolVersion $version is not supported")
        if (device == null || device.optString("sdkTransactionId").isEmpty() || device.optString("sdkEphemPubKey").isEmpty()) {
            throw ApiException(400, "InvalidRequest", "device with sdkTransactionId and sdkEphemPubKey is required")
        }
        val acsTransactionId = UUID.randomUUID().toString()
        val transaction = AcsTransaction(token, state.payment.getString("id"), device.getString("sdkTransactionId"), version)
        acsTransactions[acsTransactionId] = transaction
        val authentication = JSONObject().put("responseCode", "CHALLENGE").put("protocolVersion", version)
            .put("transactionId", transaction.threeDsTransactionId).put("acsTransactionId", acsTransactionId)
            .put("acsReferenceNumber", "STANDIN_ACS").put("acsSignedContent", "$baseUrl/3ds/acs/$acsTransactionId")
        return threeDsAnswer(instrument, authentication, null)
    }

    private fun acsChallenge(acsTransactionId: String, request: JSONObject): JSONObject {
        val transaction = acsTransactions[acsTransactionId]
        if (transaction == null || request.optString("sdkTransID") != transaction.sdkTransactionId) {
            return JSONObject().put("messageType", "Erro").put("errorCode", "201").put("errorComponent", "A")
                .put("errorDescription", "Unknown transaction").put("errorDetail", "acsTransID,sdkTransID")
        }
        val last4 = paymentInstrumentTokens[transaction.token]?.optJSONObject("paymentInstrumentData")?.optString("last4Digits")
        return when (val outcome = ACS_OUTCOMES[last4]) {
            null, "Erro" -> JSONObject().put("messageType", "Erro").put("errorCode", "203").put("errorComponent", "A")
                .put("errorDescription", "Data element not in the required format").put("errorDetail", "sdkEphemPubKey")
            else -> {
                transaction.transStatus = outcome
                JSONObject().put("messageType", "CRes").put("acsTransID", acsTransactionId).put("transStatus", outcome)
            }
        }
    }

    private fun continueAuth(session: Session, token: String, request: JSONObject): JSONObject {
        val (instrument, state) = threeDsPayment(session, token)
        val transaction = acsTransactions.values.lastOrNull { it.token == token }
        val error = request.optJSONObject("error")
        // A failure of the 3DS SDK before any begin-auth (its start) is reported too, with no transaction.
        if (transaction == null && error == null) throw ApiException(400, "InvalidRequest", "Authentication of this token has not begun")
        val authentication = JSONObject().put("transactionId", transaction?.threeDsTransactionId)
            .put("protocolVersion", request.optString("protocolVersion").ifEmpty { transaction?.protocolVersion })
        if (error != null) {
            authentication.put("responseCode", "AUTH_FAILED").put("reasonCode", error.optString("reasonCode"))
                .put("reasonText", error.optString("reasonText"))
            return threeDsAnswer(instrument, authentication, null)
        }
        if (transaction!!.transStatus != "Y") throw ApiException(400, "InvalidRequest", "The challenge has not succeeded")
        synchronized(state) { state.authenticated = true }
        authentication.put("responseCode", "AUTH_SUCCESS").put("challengeIssued", true)
        return threeDsAnswer(instrument, authentication, resumeToken(transaction.paymentId))
    }

    private companion object {
        /** What the ACS answers by the card's last four digits. */
        val ACS_OUTCOMES = mapOf<String?, String>("1091" to "Y", "1109" to "N", "1117" to "Erro")
    }
}
