// Stand-in for the payments API's bank-issuer parts (iDEAL, Dotpay): the bank list that the SDK asks
// for by RPC, and the check of the bank chosen when such a method is tokenized.
//
//   POST /rpc  (Primer-Client-Token) {paymentMethodConfigId, command: "FETCH_BANK_ISSUERS",
//              parameters{paymentMethod, locale}} -> {result:[{id, name, disabled, iconUrl}]}
//              (a path the SDK does not write anywhere, chosen here under coreUrl). The config id
//              must be the session's method of that type; the list is the method's (iDEAL: Dutch
//              banks, Dotpay: Polish ones), served for the locales of its languages (iDEAL en, nl;
//              Dotpay en, pl); another locale is refused (400 UnsupportedLocale).
// A bank-issuer method (ADYEN_IDEAL, ADYEN_DOTPAY) is tokenized as a web redirect whose
// sessionInfo carries bankIssuer: an id of its list that is not disabled; any other is refused.
package stubs.paymentsapi

import org.json.JSONArray
import org.json.JSONObject
import stubs.paymentsapi.PaymentsApiServer.ApiException

class BanksApi {
    private class Bank(val id: String, val name: String, val disabled: Boolean = false)

    private val banks = mapOf(
        "ADYEN_IDEAL" to listOf(
            Bank("1121", "Test Issuer"), Bank("0031", "ABN AMRO"), Bank("0761", "ASN Bank"), Bank("0802", "bunq"),
            Bank("0721", "ING Bank"), Bank("0021", "Rabobank"), Bank("0771", "Regiobank", disabled = true),
            Bank("0751", "SNS Bank"), Bank("0511", "Triodos Bank"),
        ),
        "ADYEN_DOTPAY" to listOf(
            Bank("73", "BLIK"), Bank("1", "mTransfer (mBank)"), Bank("2", "Płacę z Inteligo"), Bank("4", "Płacę z iPKO"),
            Bank("6", "Przelew24 (Santander)"), Bank("36", "Pekao24Przelew", disabled = true), Bank("38", "Płać z ING"),
        ),
    )
    private val languages = mapOf("ADYEN_IDEAL" to setOf("en", "nl"), "ADYEN_DOTPAY" to setOf("en", "pl"))

    /** The bank list asked for by [request], with the method's icon under [baseUrl]. */
    fun issuers(session: PaymentsApiServer.Session, request: JSONObject, baseUrl: String): JSONObject {
        if (request.optString("command") != "FETCH_BANK_ISSUERS") throw ApiException(400, "InvalidRequest", "Unknown command")
        val parameters = request.optJSONObject("parameters") ?: throw ApiException(400, "InvalidRequest", "parameters are required")
        val type = parameters.optString("paymentMethod")
        val method = session.paymentMethods.firstOrNull { it.getString("type") == type }
        if (method == null || method.getString("id") != request.optString("paymentMethodConfigId")) {
            throw ApiException(400, "InvalidRequest", "paymentMethodConfigId is not the id of $type")
        }
        val list = banks[type] ?: throw ApiException(400, "InvalidRequest", "$type has no bank issuers")
        val locale = parameters.optString("locale")
        if (locale.substringBefore('-').lowercase() !in languages.getValue(type)) {
            throw ApiException(400, "UnsupportedLocale", "No bank list of $type for the locale '$locale'")
        }
        return JSONObject().put("result", JSONArray(list.map {
            JSONObject().put("id", it.id).put("name", it.name).put("disabled", it.disabled)
                .put("iconUrl", "$baseUrl/assets/icons/$type/colored.png")
        }))
    }

    /** Refuses the tokenization of a bank-issuer method of [type] whose bank is not one of its list. */
    fun checkIssuer(type: String, instrument: JSONObject) {
        val list = banks[type] ?: return
        val issuer = instrument.optJSONObject("sessionInfo")?.optString("bankIssuer").orEmpty()
        if (list.none { it.id == issuer && !it.disabled }) {
            throw ApiException(400, "InvalidRequest", "Unknown bank issuer '$issuer' of $type")
        }
    }
}
