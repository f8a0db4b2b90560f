/*
 * Runs 3DS in two calls. startThreeDsFlow chains SDK initialization, SDK authentication and
 * begin-auth, then posts the transaction with the begin-auth answer to threeDsTransaction.
 * performAuthentication takes those two, runs the challenge and continue-auth, and posts the
 * resume token to threeDsFinished. onFinished and onError both clean up the interactor before
 * resolving the outcome.
 */
package io.primer.android.internal

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.albedor.threeds.sdk.api.transaction.Transaction
import io.primer.android.threeds.data.models.PostAuthResponse
import io.primer.android.threeds.domain.interactor.DefaultThreeDsInteractor
import io.primer.android.threeds.domain.interactor.ThreeDsInteractor
import io.primer.android.threeds.domain.models.ThreeDsInitParams
import io.primer.android.threeds.domain.models.ThreeDsParams
import io.primer.android.threeds.ui.launcher.ThreeDsActivityLauncherParams
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Runs 3-D Secure for ThreeDsActivity: initializes the 3DS SDK, creates the transaction and begins
 * authentication on the server ([threeDsTransaction]); the activity then has the challenge
 * performed, after which continue-auth gives the resume token for the waiting payment. Failures
 * reach [threeDsError].
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ThreeDsViewModel internal constructor(
    private val interactor: ThreeDsInteractor,
    private val maxProtocolVersion: String,
    private val analyticsRepository: AnalyticsRepository,
    private val resumeEventResolver: ResumeEventResolver,
    private val errorEventResolver: BaseErrorEventResolver,
) : ViewModel() {
    internal val threeDsTransaction = MutableLiveData<ThreeDsTransactionData>()
    /**
     * Failures of startThreeDsFlow; failures in performAuthentication go to
     * TransactionErrorHandler instead.
     */
    val threeDsError = MutableLiveData<Throwable>()
    /**
     * Only ever set to a non-null token.
     */
    val threeDsFinished = MutableLiveData<String>()

    /**
     * flatMapLatest cancels an inner stage that is still running if its upstream emits again. The
     * job is cancelled with viewModelScope when the ViewModel is cleared.
     */
    fun startThreeDsFlow(locale: Locale) = viewModelScope.launch {
        interactor.initialize(ThreeDsInitParams(false, locale))
            .flatMapLatest { interactor.authenticateSdk() }
            .flatMapLatest { transaction ->
                interactor.beginRemoteAuth(ThreeDsParams(maxProtocolVersion, transaction.authenticationRequestParameters))
                    .map { ThreeDsTransactionData(transaction, it) }
            }
            .catch { threeDsError.postValue(it) }
            .collect { threeDsTransaction.postValue(it) }
    }

    internal fun handle(params: UIAnalyticsParams) = analyticsRepository.track(params)

    /**
     * The challenge result's paymentMethodToken is what continue-auth gets.
     */
    internal suspend fun performAuthentication(activity: Activity, transaction: Transaction, authData: AuthData) {
        val authentication: Flow<Any?> = interactor.performChallenge(activity, transaction, authData)
            .flatMapLatest { interactor.continueRemoteAuth(it.paymentMethodToken) }
        // The catch handler sees upstream failures only. An exception thrown in the collect block,
        // such as a failed cast or a missing resume token, is not handled here and leaves this
        // function.
        authentication.catch(TransactionErrorHandler(this, transaction)).collect {
            // The transaction is closed before the token check, so it is closed even when
            // checkNotNull throws.
            transaction.close()
            threeDsFinished.postValue(checkNotNull((it as PostAuthResponse).resumeToken) { "Authentication gave no resume token" })
        }
    }

    /** The payment goes on with the resume token. */
    fun onFinished(resumeToken: String) {
        interactor.cleanup()
        resumeEventResolver.resolve(resumeToken)
    }

    /** The listener gets the 3DS error; the payment waiting for authentication ends. */
    fun onError(error: Throwable) {
        interactor.cleanup()
        // The error is reported with PAYMENT_CREATE severity before the pending resume is marked
        // failed.
        errorEventResolver.resolve(error, ErrorSeverity.PAYMENT_CREATE)
        resumeEventResolver.failed()
    }

    /**
     * create ignores modelClass, hence the unchecked cast. Each resolve() infers its type from the
     * parameter it fills, so the argument order decides the lookups. maxProtocolVersion is the
     * greatest supported version, e.g. "2.1.0" and "2.2.0" give "2.2.0".
     */
    class Factory(private val params: ThreeDsActivityLauncherParams) : ViewModelProvider.Factory, SdkContainerProvider {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ThreeDsViewModel(
            DefaultThreeDsInteractor(sdkContainer.resolve(), sdkContainer.resolve(), sdkContainer.resolve(), params),
            params.supportedThreeDsVersions.max(),
            sdkContainer.resolve(),
            sdkContainer.resolve(),
            sdkContainer.resolve(),
        ) as T
    }
}

/** The begin-auth answer that the challenge is performed with. */
internal typealias AuthData = io.primer.android.threeds.data.models.BeginAuthResponse
