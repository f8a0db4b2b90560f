/*
 * Carries 3DS protocol failure details as context parameters; the SDK and protocol versions go to
 * BaseThreeDsContextParams.
 */
package io.primer.android.internal

internal data class ThreeDsProtocolFailureContextParams(
    val errorDetails: String,
    val description: String,
    val errorCode: String,
    val errorType: String,
    val component: String,
    val transactionId: String,
    val version: String,
    override val threeDsSdkVersion: String?,
    override val initProtocolVersion: String
) : BaseThreeDsContextParams(threeDsSdkVersion, initProtocolVersion)
