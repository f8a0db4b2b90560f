// Stand-in for the Albedor 3DS SDK's service interface (com.albedor.threeds.sdk.api), with the
// members the SDK calls: initialize with the configuration's keys, create a transaction, its version.
package com.albedor.threeds.sdk.api

import android.content.Context
import com.albedor.threeds.sdk.api.transaction.Transaction

interface ThreeDS2Service {
    /** Takes the licence key and the directory servers' certificates as the app passes them. */
    fun initialize(context: Context, configParameters: ConfigParameters, locale: String?)

    /** A transaction with the authentication request parameters for the directory server. */
    fun createTransaction(directoryServerID: String, messageVersion: String): Transaction

    fun getSDKVersion(): String

    fun cleanup(context: Context)
}

/** A directory server's certificate and the key the device data is encrypted for. */
class DirectoryServerCertificate(val directoryServerID: String, val rootCertificate: String, val encryptionKey: String)

class ConfigParameters(val licenseKey: String?, val directoryServers: List<DirectoryServerCertificate>)

class InvalidInputException(message: String) : RuntimeException(message)

class SDKNotInitializedException(message: String) : RuntimeException(message)
