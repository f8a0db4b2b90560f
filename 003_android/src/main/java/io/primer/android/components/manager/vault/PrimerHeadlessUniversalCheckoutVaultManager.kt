package io.primer.android.components.manager.vault

import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.internal.AnalyticsEvent
import io.primer.android.internal.NolPayDependencyModule
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.ErrorSeverity
import io.primer.android.internal.Failure
import io.primer.android.internal.PaymentRepositoryHolder
import io.primer.android.internal.VaultDeleteParams
import io.primer.android.internal.resolve
import io.primer.android.internal.toVaultedPaymentMethod
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The payment methods that the session's customer saved: the app lists them, deletes one, checks
 * what one needs again (a card's CVV) and pays with one; the payment's result reaches the headless
 * checkout's listener as a card payment's does. Created after the headless checkout has started,
 * for a session that names a customer.
 */
class PrimerHeadlessUniversalCheckoutVaultManager private constructor(
    private val delegate: PaymentRepositoryHolder,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun fetchVaultedPaymentMethods(): Result<List<PrimerVaultedPaymentMethod>> =
        call("fetchVaultedPaymentMethods", emptyMap()) { delegate.headlessVaultedPaymentMethodsInteractor() }

    suspend fun deleteVaultedPaymentMethod(vaultedPaymentMethodId: String): Result<Unit> =
        call("deleteVaultedPaymentMethod", mapOf("vaultedPaymentMethodId" to vaultedPaymentMethodId)) {
            delegate.vaultedPaymentMethodsDeleteInteractor(VaultDeleteParams(vaultedPaymentMethodId)).getOrThrow()
            Unit
        }

    /** The problems of [additionalData] for the vaulted payment method; none when it can be paid with. */
    suspend fun validate(
        vaultedPaymentMethodId: String,
        additionalData: PrimerVaultedPaymentMethodAdditionalData,
    ): Result<List<PrimerInputValidationError>> =
        call("validate", mapOf("vaultedPaymentMethodId" to vaultedPaymentMethodId)) {
            delegate.vaultedPaymentMethodAdditionalDataValidatorRegistry.validate(
                delegate.headlessVaultedPaymentMethodInteractor(vaultedPaymentMethodId).toVaultedPaymentMethod(),
                additionalData,
            )
        }

    /**
     * Exchanges the vaulted payment method for a token (with [additionalData] when it needs some
     * again) and goes on with the payment, as the settings' payment handling says.
     */
    @JvmOverloads
    fun startPaymentFlow(
        vaultedPaymentMethodId: String,
        additionalData: PrimerVaultedPaymentMethodAdditionalData? = null,
    ) {
        scope.launch {
            track("startPaymentFlow", mapOf("vaultedPaymentMethodId" to vaultedPaymentMethodId))
            val useCase = delegate.vaultedPaymentMethodsUseCase
            val vaultedPaymentMethod = try {
                delegate.headlessVaultedPaymentMethodInteractor(vaultedPaymentMethodId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                useCase.baseErrorEventResolver.resolve(e, ErrorSeverity.DEFAULT)
                return@launch
            }
            useCase.execute(vaultedPaymentMethod, additionalData).collect { token ->
                delegate.paymentsFlowUseCase.resolve(token as PrimerPaymentMethodTokenData)
            }
        }
    }

    private suspend fun <T> call(function: String, params: Map<String, String>, block: suspend () -> T): Result<T> {
        track(function, params)
        return try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            delegate.sdkAnalyticsErrorLoggingDelegate.logSdkAnalyticsErrors(delegate.vaultErrorResolver.toPrimerError(e))
            Result.failure(e)
        }
    }

    private suspend fun track(function: String, params: Map<String, String>) =
        delegate.analyticsInteractor(AnalyticsEvent("PrimerHeadlessUniversalCheckoutVaultManager.$function", params)).collect()

    companion object {
        /**
         * The vault manager of the started session; throws the session's validation error
         * ([io.primer.android.components.domain.exception.VaultManagerInitException]) when the
         * session names no customer.
         */
        @JvmStatic
        fun newInstance(): PrimerHeadlessUniversalCheckoutVaultManager {
            val container = checkNotNull(DependencyRegistry.container) { "The headless checkout is not started" }
            val vault = checkNotNull(container.cache[NolPayDependencyModule::class.java.name] as NolPayDependencyModule?) {
                "The vault manager is not available"
            }
            val delegate = vault.resolve<PaymentRepositoryHolder>()
            delegate.vaultManagerInitValidationRulesResolver.resolve()
                .map { it.map(Unit) }
                .filterIsInstance<Failure>()
                .firstOrNull()?.let { throw it.exception }
            return PrimerHeadlessUniversalCheckoutVaultManager(delegate)
        }
    }
}
