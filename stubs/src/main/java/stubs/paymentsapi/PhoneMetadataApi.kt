// Stand-in for the payments API's phone-number lookup (the SDK's PhoneMetadataContainer):
//
//   GET /phone-metadata/{phoneNumber}  (Primer-Client-Token; a path the SDK does not write anywhere, chosen here)
//       -> {isValid:true, countryCode:"+351", phoneCode:"PT", nationalNumber:"912345678"} or {isValid:false}.
// The number, spaces and dashes aside, is "+", a calling code of the table below (the longest that matches) and a
// national number of 6 to 12 digits.
package stubs.paymentsapi

import org.json.JSONObject

class PhoneMetadataApi {
    private val callingCodes = mapOf(
        "+1" to "US", "+31" to "NL", "+351" to "PT", "+44" to "GB", "+48" to "PL", "+62" to "ID", "+63" to "PH", "+971" to "AE",
    )

    fun lookup(phoneNumber: String): JSONObject {
        val number = phoneNumber.replace(Regex("[\\s-]"), "")
        val code = callingCodes.keys.filter { number.startsWith(it) }.maxByOrNull { it.length }
        val national = code?.let { number.removePrefix(it) }
        if (code == null || !national!!.matches(Regex("[0-9]{6,12}"))) return JSONObject().put("isValid", false)
        return JSONObject().put("isValid", true).put("countryCode", code).put("phoneCode", callingCodes.getValue(code))
            .put("nationalNumber", national)
    }
}
