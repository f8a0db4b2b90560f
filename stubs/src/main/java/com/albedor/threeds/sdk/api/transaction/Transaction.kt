// Stand-in for the Albedor 3DS SDK's transaction (com.albedor.threeds.sdk.api.transaction): its
// authentication request parameters and the challenge, run against the ACS that the 3DS server named.
package com.albedor.threeds.sdk.api.transaction

import android.app.Activity

interface Transaction {
    val authenticationRequestParameters: AuthenticationRequestParameters

    fun doChallenge(activity: Activity, challengeParameters: ChallengeParameters, receiver: ChallengeStatusReceiver, timeOut: Int)

    fun close()
}

class AuthenticationRequestParameters(
    val sdkTransactionID: String,
    val deviceData: String,
    val sdkEphemeralPublicKey: String,
    val sdkAppID: String,
    val sdkReferenceNumber: String,
    val messageVersion: String,
)

/** What the 3DS server answered to the authentication request; [acsSignedContent] names the ACS. */
class ChallengeParameters(
    val threeDSServerTransactionID: String,
    val acsTransactionID: String,
    val acsRefNumber: String,
    val acsSignedContent: String,
    val threeDSRequestorAppURL: String?,
)

interface ChallengeStatusReceiver {
    fun completed(completionEvent: CompletionEvent)
    fun cancelled()
    fun protocolError(protocolErrorEvent: ProtocolErrorEvent)
    fun runtimeError(runtimeErrorEvent: RuntimeErrorEvent)
}

class CompletionEvent(val sdkTransactionID: String, val transactionStatus: String)

class ErrorMessage(
    val transactionID: String,
    val errorCode: String,
    val errorDescription: String,
    val errorDetails: String,
    val errorComponent: String,
    val messageVersion: String,
)

class ProtocolErrorEvent(val sdkTransactionID: String, val errorMessage: ErrorMessage)

class RuntimeErrorEvent(val errorCode: String?, val errorMessage: String)
