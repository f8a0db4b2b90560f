/*
 * Runs 3-D Secure for one card token. initialize checks that the 3DS SDK is on the class path and
 * starts it with the configuration's license key and directory-server certificates.
 * authenticateSdk creates a transaction, and beginRemoteAuth sends the request to the server.
 * performChallenge then needs both that transaction and the begin-auth answer to run the ACS
 * challenge, and continueRemoteAuth finishes with the server. Each step returns a cold Flow, so
 * nothing runs until it is collected. Failures in the SDK steps and the challenge are first
 * reported to the server through continue-auth for the payment method token, then rethrown.
 */
package io.primer.android.threeds.domain.interactor

import android.app.Activity
import com.albedor.threeds.sdk.api.ConfigParameters
import com.albedor.threeds.sdk.api.DirectoryServerCertificate
import com.albedor.threeds.sdk.api.transaction.ChallengeParameters
import com.albedor.threeds.sdk.api.transaction.ChallengeStatusReceiver
import com.albedor.threeds.sdk.api.transaction.CompletionEvent
import com.albedor.threeds.sdk.api.transaction.ProtocolErrorEvent
import com.albedor.threeds.sdk.api.transaction.RuntimeErrorEvent
import com.albedor.threeds.sdk.api.transaction.Transaction
import io.primer.android.internal.BaseThreeDsContextParams
import io.primer.android.internal.ChallengeProtocolContinueAuthErrorDataRequest
import io.primer.android.internal.ChallengeReasonCode
import io.primer.android.internal.ChallengeRuntimeContinueAuthErrorDataRequest
import io.primer.android.internal.ClientTokenProvider
import io.primer.android.internal.ContinueAuthDataRequest
import io.primer.android.internal.ContinueAuthParams
import io.primer.android.internal.ContinueAuthReasonCode
import io.primer.android.internal.ContinueAuthRepository
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.MissingDependencyFailureContinueAuthDataRequest
import io.primer.android.internal.PreChallengeContinueAuthErrorDataRequest
import io.primer.android.internal.ThreeDsChallengeFailedException
import io.primer.android.internal.ThreeDsProtocolFailureContextParams
import io.primer.android.internal.ThreeDsSdkException
import io.primer.android.threeds.data.models.BeginAuthResponse
import io.primer.android.threeds.data.models.PostAuthResponse
import io.primer.android.threeds.domain.models.ChallengeStatusData
import io.primer.android.threeds.domain.models.ThreeDsInitParams
import io.primer.android.threeds.domain.models.ThreeDsParams
import io.primer.android.threeds.ui.launcher.ThreeDsActivityLauncherParams
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/**
 * 3-D Secure of the card token in [params] with the 3DS SDK ([serviceProvider]) and the 3DS
 * server ([repository]). A failure is reported to the server through continue-auth with its error
 * data before it is rethrown.
 */
internal class DefaultThreeDsInteractor(
    private val serviceProvider: ClientTokenProvider,
    private val repository: ContinueAuthRepository,
    private val configurationDataSource: LocalConfigurationDataSource,
    private val params: ThreeDsActivityLauncherParams,
) : ThreeDsInteractor {
    /**
     * Read through the provider on every access rather than held.
     */
    private val service get() = serviceProvider.threeDS2Service
    /**
     * Evaluated at construction, so an empty supportedThreeDsVersions makes max() throw before any
     * step runs. This highest version is the one given to the SDK and the server.
     */
    private val protocolVersion = params.supportedThreeDsVersions.max()
    /**
     * Rebuilt on each access. If asking the SDK for its version throws, the version is null, so
     * building the error context does not itself fail.
     */
    private val context get() = BaseThreeDsContextParams(runCatching { service.getSDKVersion() }.getOrNull(), protocolVersion)

    override suspend fun initialize(threeDsInitParams: ThreeDsInitParams): Flow<Unit> = flow {
        try {
            // Probes the class path for the SDK implementation before service is touched, so that
            // a missing dependency is reported as MISSING_SDK_DEPENDENCY.
            Class.forName("com.albedor.threeds.sdk.ThreeDS2ServiceInstance")
        } catch (e: ClassNotFoundException) {
            val error = PreChallengeContinueAuthErrorDataRequest(
                ContinueAuthReasonCode.MISSING_SDK_DEPENDENCY, "The 3DS SDK is not on the class path", "Add the 3DS SDK to the app",
            )
            continueAuth(MissingDependencyFailureContinueAuthDataRequest(error))
            // The context is built with a null SDK version directly, since the SDK that the
            // context getter would ask is absent.
            throw ThreeDsSdkException(error, BaseThreeDsContextParams(null, protocolVersion))
        }
        // Throws IllegalStateException when no configuration is loaded. Missing keys give a null
        // license key and no certificates instead of failing.
        val keys = checkNotNull(configurationDataSource.configuration).keys
        // Each configured certificate maps one-to-one to a DirectoryServerCertificate by network,
        // root certificate and encryption key. No certificates gives an empty list.
        val certificates = keys?.threeDSecureIoCertificates.orEmpty()
            .map { DirectoryServerCertificate(it.cardNetwork, it.rootCertificate, it.encryptionKey) }
        // A RuntimeException from SDK initialization is reported as THREE_DS_SDK_INIT_FAILED and
        // rethrown as ThreeDsSdkException by preChallenge.
        preChallenge { service.initialize(serviceProvider.context, ConfigParameters(keys?.albedorLicenseKey, certificates), threeDsInitParams.locale.toLanguageTag()) }
        // Reached only after initialization returns, so a collector sees a single Unit on success
        // and an exception otherwise.
        emit(Unit)
    }

    override fun authenticateSdk(): Flow<Transaction> = flow {
        // The transaction is created for the card network's enum name and the chosen protocol
        // version. Its failure is reported like an initialization failure.
        emit(preChallenge { service.createTransaction(params.cardNetwork.name, protocolVersion) })
    }

    override fun beginRemoteAuth(threeDsParams: ThreeDsParams): Flow<BeginAuthResponse> = flow {
        // Unlike the SDK steps, a begin-auth failure here propagates to the collector without a
        // continue-auth report.
        emit(repository.dataSource.beginAuth(checkNotNull(configurationDataSource.configuration).pciUrl, params.paymentMethodToken, threeDsParams))
    }

    override fun performChallenge(activity: Activity, transaction: Transaction, authResponse: BeginAuthResponse): Flow<ChallengeStatusData> {
        val auth = authResponse.authentication
        // Read eagerly, before the flow is collected, so that the SDK transaction id is at hand
        // for a protocol error report.
        val sdkTransactionId = transaction.authenticationRequestParameters.sdkTransactionID
        return callbackFlow {
            // ACS fields that are null in the begin-auth answer are passed as empty strings.
            val challenge = ChallengeParameters(
                auth.transactionId.orEmpty(), auth.acsTransactionId.orEmpty(), auth.acsReferenceNumber.orEmpty(),
                auth.acsSignedContent.orEmpty(), null,
            )
            transaction.doChallenge(activity, challenge, object : ChallengeStatusReceiver {
                override fun completed(completionEvent: CompletionEvent) {
                    // trySend does not suspend, so it can be used inside the callback. The single
                    // status is sent, and the channel is then closed normally, so the flow
                    // completes after one value.
                    trySend(ChallengeStatusData(params.paymentMethodToken, completionEvent.transactionStatus))
                    close()
                }

                override fun cancelled() {
                    // Closing with an exception fails the flow, and the catch below turns that
                    // failure into a continue-auth report.
                    close(runtimeFailure(ChallengeReasonCode.CHALLENGE_CANCELLED_BY_USER, null, "The challenge was cancelled"))
                }

                override fun protocolError(protocolErrorEvent: ProtocolErrorEvent) {
                    val m = protocolErrorEvent.errorMessage
                    val error = ChallengeProtocolContinueAuthErrorDataRequest(
                        reasonText = m.errorDescription, threeDsErrorCode = m.errorCode, threeDsErrorDescription = m.errorDescription,
                        threeDsErrorComponent = m.errorComponent, threeDsErrorDetails = m.errorDetails,
                        threeDsSdkTransactionId = sdkTransactionId, protocolVersion = m.messageVersion,
                    )
                    val failure = ThreeDsProtocolFailureContextParams(
                        m.errorDetails, m.errorDescription, m.errorCode, "protocol", m.errorComponent, m.transactionID,
                        m.messageVersion, context.threeDsSdkVersion, protocolVersion,
                    )
                    // The ACS error code goes both into the continue-auth data and onto the
                    // exception. The failure context carries the ACS message fields along with the
                    // SDK and protocol versions.
                    close(ThreeDsSdkException(error, failure, m.errorCode))
                }

                override fun runtimeError(runtimeErrorEvent: RuntimeErrorEvent) {
                    close(runtimeFailure(ChallengeReasonCode.CHALLENGE_RUNTIME_ERROR, runtimeErrorEvent.errorCode, runtimeErrorEvent.errorMessage))
                }
            }, CHALLENGE_TIMEOUT_MINUTES)
            // Keeps the callbackFlow open until one of the receiver callbacks closes the channel;
            // without it the flow would end as soon as doChallenge returned.
            awaitClose()
        }.onEach {
            // Only status "Y" passes. Any other value, for example "N", becomes
            // ThreeDsChallengeFailedException carrying that status and the server's transaction
            // id.
            if (it.transactionStatus != "Y") throw ThreeDsChallengeFailedException(context, it.transactionStatus, auth.transactionId.orEmpty())
        }.catch { e ->
            val error = when (e) {
                is ThreeDsSdkException -> e.errorData
                is ThreeDsChallengeFailedException -> ChallengeRuntimeContinueAuthErrorDataRequest(
                    ChallengeReasonCode.CHALLENGE_FAILED, e.message, e.errorCode, "Transaction status ${e.transactionStatus}",
                )
                else -> throw e
            }
            // Only SDK and challenge failures reach here, because other exceptions were rethrown
            // from the when without a report. The report is awaited before the original exception
            // is rethrown.
            continueAuth(ContinueAuthDataRequest(error))
            throw e
        }
    }

    /**
     * Unlike the error context, this reads the SDK version directly and at call time, so an SDK
     * that throws on that read fails the call itself rather than the flow.
     */
    override fun continueRemoteAuth(sdkTokenId: String): Flow<PostAuthResponse> =
        repository.observeContinueAuth(sdkTokenId, ContinueAuthParams(service.getSDKVersion(), protocolVersion))

    /**
     * Releases the SDK service with the provider's context. None of the steps above call it.
     */
    override fun cleanup() = service.cleanup(serviceProvider.context)

    private fun runtimeFailure(reason: ChallengeReasonCode, code: String?, message: String) =
        ThreeDsSdkException(ChallengeRuntimeContinueAuthErrorDataRequest(reason, message, code, message), context, code)

    /** Runs a 3DS SDK call; its failure is reported as a pre-challenge error. */
    private suspend fun <T> preChallenge(call: () -> T): T = try {
        call()
    } catch (e: RuntimeException) {
        // The message falls back to the exception's toString when it has no message.
        val error = PreChallengeContinueAuthErrorDataRequest(
            ContinueAuthReasonCode.THREE_DS_SDK_INIT_FAILED, e.message ?: e.toString(), "Check the 3DS keys of the configuration",
        )
        // The report is sent and awaited before the exception is thrown, so the server hears of
        // the failure even though the step then fails.
        continueAuth(ContinueAuthDataRequest(error))
        throw ThreeDsSdkException(error, context)
    }

    /**
     * Collects the continue-auth flow to its end and ignores its values, so each report suspends
     * until the server call finishes.
     */
    private suspend fun continueAuth(request: ContinueAuthDataRequest) =
        repository.observeContinueAuth(params.paymentMethodToken, request).collect()

    private companion object {
        // The timeout handed to doChallenge for the challenge.
        const val CHALLENGE_TIMEOUT_MINUTES = 5
    }
}
