/*
 * Initializes the Nol Pay SDK once per interactor. It loads the Nol Pay configuration, maps it to
 * an app id and a sandbox flag, and calls the SDK's initialize on the main dispatcher by default,
 * while the interactor itself reports the IO dispatcher. A state field guards against repeat
 * initialization: success sets it to INITIALIZED, and any failure or cancellation resets it to
 * NOT_INITIALIZED so that the next call tries again. The SDK receives a key handler built from
 * this interactor, and fetchAndSubmitSdkConfig supplies the app secret through it.
 */
package io.primer.android.internal

import io.primer.nolpay.api.PrimerNolPay
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NolPaySdkInitInteractor(
    val secretRepository: SecretDataRepository,
    val nolPayConfigurationRepository: AsyncPrimerConfigurationRepository,
    private val nolPay: PrimerNolPay,
    private val logReporter: LogReporter,
    private val nolSdkInitDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CoroutineExecutor<ClientTokenParams, Unit>() {
    private val initializer = object : NolPaySdkInitializer {
        override fun initialize(builder: PrimerNolPayConfigBuilder) {
            nolPay.initialize(builder.appId, builder.isSandbox, TransitAppSecretKeyHandlerImpl(this@NolPaySdkInitInteractor))
        }
    }

    /**
     * Only NOT_INITIALIZED triggers work; while the state is INITIALIZING or INITIALIZED,
     * execution returns success without touching the SDK.
     */
    private var state: NolPaySdkInitState = NolPaySdkInitState.NOT_INITIALIZED

    override val dispatcher: CoroutineDispatcher
        get() = ioDispatcher

    override suspend fun executeInternal(params: ClientTokenParams): Result<Unit> = (
        try {
            if (state == NolPaySdkInitState.NOT_INITIALIZED) {
                state = NolPaySdkInitState.INITIALIZING
                // getOrThrow turns a failed configuration lookup into the exception caught below,
                // which resets the state.
                val configData = nolPayConfigurationRepository.getConfiguration().getOrThrow()
                withContext(nolSdkInitDispatcher) {
                    initializer.initializeNolPay(
                        nolPayConfiguration = configData,
                    )
                }
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation is passed on to the calling coroutine instead of becoming a failure.
            state = NolPaySdkInitState.NOT_INITIALIZED
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        ).onSuccess {
        state = NolPaySdkInitState.INITIALIZED
    }.onFailure {
        state = NolPaySdkInitState.NOT_INITIALIZED
    }

    /** The app secret of the Nol Pay SDK instance [sdkId], which the SDK asks for through its key handler. */
    suspend fun fetchAndSubmitSdkConfig(sdkId: String): String = FetchAndSubmitLambda(this, sdkId)()
}

private fun NolPaySdkInitializer.initializeNolPay(
    nolPayConfiguration: NolPayConfiguration,
) {
    // Any environment other than PRODUCTION gives isSandbox = true in the mapped config.
    val primerNolPayConfig = nolPayConfiguration.toPrimerNolPayConfig()
    initialize(primerNolPayConfig)
}

/**
 * The merchant's Nol app id, and whether it runs against a test environment.
 */
internal fun NolPayConfiguration.toPrimerNolPayConfig(): PrimerNolPayConfigBuilder = PrimerNolPayConfigBuilder(
    appId = merchantAppId,
    isSandbox = environment != Environment.PRODUCTION,
)
