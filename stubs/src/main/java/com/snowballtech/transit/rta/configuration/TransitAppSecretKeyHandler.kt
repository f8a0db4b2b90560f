// Stand-in for the transit library's (com.snowballtech.transit.rta) secret-key hook, which the
// Nol Pay library calls for the app secret its own server requires.
package com.snowballtech.transit.rta.configuration

interface TransitAppSecretKeyHandler {
    /** The app secret for this library instance [sdkId], fetched from the app's server. */
    fun getAppSecretKeyFromServer(sdkId: String): String
}
