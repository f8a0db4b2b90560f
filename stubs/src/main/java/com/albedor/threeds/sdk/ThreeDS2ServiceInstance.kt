// Stand-in for the Albedor 3DS SDK's entry point (com.albedor.threeds.sdk.ThreeDS2ServiceInstance)
// and the work it does for the payments SDK: it initializes with the licence key and the directory
// servers' certificates that the app passes (the key is required, not checked: no key is made
// here), creates transactions with their authentication request parameters (a fresh transaction id
// and an ephemeral EC key pair, the device data encoded for the directory server), and runs the
// challenge: it sends the challenge request to the ACS named in the ACS signed content (here its
// URL) and reports the ACS's answer (its transaction status, or its error message) to the receiver,
// a failed exchange as a runtime error, and a challenge whose activity went away as cancelled.
package com.albedor.threeds.sdk

import android.app.Activity
import android.content.Context
import android.os.Build
import com.albedor.threeds.sdk.api.ConfigParameters
import com.albedor.threeds.sdk.api.DirectoryServerCertificate
import com.albedor.threeds.sdk.api.InvalidInputException
import com.albedor.threeds.sdk.api.SDKNotInitializedException
import com.albedor.threeds.sdk.api.ThreeDS2Service
import com.albedor.threeds.sdk.api.transaction.AuthenticationRequestParameters
import com.albedor.threeds.sdk.api.transaction.ChallengeParameters
import com.albedor.threeds.sdk.api.transaction.ChallengeStatusReceiver
import com.albedor.threeds.sdk.api.transaction.CompletionEvent
import com.albedor.threeds.sdk.api.transaction.ErrorMessage
import com.albedor.threeds.sdk.api.transaction.ProtocolErrorEvent
import com.albedor.threeds.sdk.api.transaction.RuntimeErrorEvent
import com.albedor.threeds.sdk.api.transaction.Transaction
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID
import org.json.JSONObject

object ThreeDS2ServiceInstance {
    private val service = Service()

    fun get(): ThreeDS2Service = service

    private class Service : ThreeDS2Service {
        private var directoryServers: Map<String, DirectoryServerCertificate>? = null
        private var appId = ""

        override fun initialize(context: Context, configParameters: ConfigParameters, locale: String?) {
            if (configParameters.licenseKey.isNullOrBlank()) throw InvalidInputException("The licence key is missing")
            directoryServers = configParameters.directoryServers.associateBy { it.directoryServerID }
            appId = context.packageName
        }

        override fun createTransaction(directoryServerID: String, messageVersion: String): Transaction {
            val servers = directoryServers ?: throw SDKNotInitializedException("The 3DS SDK is not initialized")
            val server = servers[directoryServerID]
                ?: throw InvalidInputException("No certificate of the directory server $directoryServerID")
            if (messageVersion !in SUPPORTED_VERSIONS) throw InvalidInputException("Message version $messageVersion is not supported")
            val key = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
            val encoder = Base64.getUrlEncoder().withoutPadding()
            val device = JSONObject().put("sdkAppID", appId).put("model", Build.MODEL).put("sdkVersion", Build.VERSION.SDK_INT)
                .put("encryptedFor", server.encryptionKey.hashCode())
            return Challenge(
                AuthenticationRequestParameters(
                    UUID.randomUUID().toString(), encoder.encodeToString(device.toString().toByteArray()),
                    encoder.encodeToString(key.public.encoded), appId, REFERENCE_NUMBER, messageVersion,
                ),
            )
        }

        override fun getSDKVersion(): String = VERSION

        override fun cleanup(context: Context) {
            directoryServers = null
        }
    }

    private class Challenge(override val authenticationRequestParameters: AuthenticationRequestParameters) : Transaction {
        private var closed = false

        override fun doChallenge(activity: Activity, challengeParameters: ChallengeParameters, receiver: ChallengeStatusReceiver, timeOut: Int) {
            check(!closed) { "The transaction is closed" }
            val params = authenticationRequestParameters
            Thread {
                val answer = try {
                    // In this stub the challenge is a single POST to acsSignedContent read as a
                    // URL, and no challenge screens are shown. In the EMVCo 3DS SDK specification
                    // that this interface follows, acsSignedContent is the ACS's signed content
                    // carrying the ACS URL, and the SDK shows the challenge screens itself.
                    val connection = URL(challengeParameters.acsSignedContent).openConnection() as HttpURLConnection
                    connection.connectTimeout = timeOut * 60_000
                    connection.readTimeout = timeOut * 60_000
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    val request = JSONObject().put("messageType", "CReq").put("messageVersion", params.messageVersion)
                        .put("threeDSServerTransID", challengeParameters.threeDSServerTransactionID)
                        .put("acsTransID", challengeParameters.acsTransactionID).put("sdkTransID", params.sdkTransactionID)
                    connection.outputStream.use { it.write(request.toString().toByteArray()) }
                    val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
                    JSONObject(stream.bufferedReader().readText())
                } catch (e: Exception) {
                    receiver.runtimeError(RuntimeErrorEvent(null, "The challenge could not reach the ACS: $e"))
                    return@Thread
                }
                when {
                    activity.isFinishing || activity.isDestroyed -> receiver.cancelled()
                    answer.optString("messageType") == "Erro" -> receiver.protocolError(
                        ProtocolErrorEvent(
                            params.sdkTransactionID,
                            ErrorMessage(
                                challengeParameters.acsTransactionID, answer.optString("errorCode"),
                                answer.optString("errorDescription"), answer.optString("errorDetail"),
                                answer.optString("errorComponent"), params.messageVersion,
                            ),
                        ),
                    )
                    else -> receiver.completed(CompletionEvent(params.sdkTransactionID, answer.optString("transStatus")))
                }
            }.start()
        }

        override fun close() {
            closed = true
        }
    }

    private const val VERSION = "2.2.0-standin"
    private const val REFERENCE_NUMBER = "3DS_LOA_SDK_STANDIN"
    private val SUPPORTED_VERSIONS = listOf("2.1.0", "2.2.0")
}
