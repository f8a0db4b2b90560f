package io.primer.android.components.manager.banks

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import io.primer.android.PrimerSessionIntent
import io.primer.android.banks.implementation.rpc.domain.BanksFilterInteractor
import io.primer.android.banks.implementation.rpc.domain.BanksInteractor
import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.rpc.banks.models.IssuingBank
import io.primer.android.internal.BankIssuerLauncherParams
import io.primer.android.internal.BaseErrorEventResolver
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.resolve
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartNewTaskNavigator
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.PaymentMethodLauncherParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** What the bank component reached. */
sealed interface BanksStep {
    /** The bank list is being fetched. */
    object Loading : BanksStep

    /** The banks (all of them, or those the search left), ordered by name. */
    data class BanksRetrieved(val banks: List<IssuingBank>) : BanksStep
}

/** What the app hands the bank component. */
sealed interface BanksCollectableData {
    /** A search text: the banks whose name holds it. */
    data class Filter(val text: String) : BanksCollectableData

    /** The chosen bank. */
    data class BankId(val id: String) : BanksCollectableData
}

/**
 * The headless component of a bank-issuer payment method (iDEAL, Dotpay): fetches the method's
 * banks, filters them by a search text, validates the chosen bank and, on [submit], tokenizes the
 * method with it and goes on through the method's web redirect (the SDK's screen, as for the
 * native-UI manager). A bank list that can't be fetched reaches the checkout listener's onFailed.
 */
class BanksComponent internal constructor(
    private val paymentMethodType: String,
    private val sessionIntent: PrimerSessionIntent,
    private val banksInteractor: BanksInteractor,
    private val banksFilterInteractor: BanksFilterInteractor,
    private val settings: PrimerSettings,
    private val context: Context,
    private val errorEventResolver: BaseErrorEventResolver,
) : ViewModel() {
    private val steps = MutableSharedFlow<BanksStep>(replay = 1, extraBufferCapacity = 8)
    private val validation = MutableSharedFlow<List<PrimerValidationError>>(replay = 1, extraBufferCapacity = 8)
    private var bankId: String? = null

    val componentStep: SharedFlow<BanksStep> = steps

    /** The rules the chosen bank breaks, after each choice (empty: valid). */
    val componentValidationErrors: SharedFlow<List<PrimerValidationError>> = validation

    fun start() {
        viewModelScope.launch {
            steps.emit(BanksStep.Loading)
            banksInteractor(paymentMethodType, settings.locale.toLanguageTag())
                .onSuccess { steps.emit(BanksStep.BanksRetrieved(it)) }
                .onFailure { errorEventResolver.resolve(it) }
        }
    }

    fun updateCollectedData(collectedData: BanksCollectableData) {
        when (collectedData) {
            is BanksCollectableData.Filter -> steps.tryEmit(BanksStep.BanksRetrieved(banksFilterInteractor(collectedData.text)))
            is BanksCollectableData.BankId -> {
                bankId = collectedData.id
                validation.tryEmit(validate(collectedData.id))
            }
        }
    }

    /** Pays with the chosen bank; without a valid one, reports the validation error instead. */
    fun submit() {
        val errors = validate(bankId.orEmpty())
        if (errors.isNotEmpty()) {
            validation.tryEmit(errors)
            return
        }
        StartNewTaskNavigator(context).navigate(
            PaymentMethodLauncherParams(paymentMethodType, sessionIntent, BankIssuerLauncherParams(checkNotNull(bankId)))
        )
    }

    private fun validate(id: String): List<PrimerValidationError> = when {
        id.isBlank() -> listOf(PrimerValidationError(INVALID_BANK_ID, "Bank id cannot be blank."))
        banksFilterInteractor("").none { it.id == id && !it.disabled } ->
            listOf(PrimerValidationError(INVALID_BANK_ID, "Bank id doesn't belong to any of the supported banks."))
        else -> emptyList()
    }

    companion object {
        const val INVALID_BANK_ID = "invalid-bank-id"

        /** The bank component of [owner] for [paymentMethodType] (ADYEN_IDEAL, ADYEN_DOTPAY). */
        @JvmStatic
        fun provide(owner: ViewModelStoreOwner, paymentMethodType: String, sessionIntent: PrimerSessionIntent = PrimerSessionIntent.CHECKOUT): BanksComponent {
            val sdk = checkNotNull(DependencyRegistry.container) { "The checkout has not been started" }
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    BanksComponent(paymentMethodType, sessionIntent, sdk.resolve(), sdk.resolve(), sdk.resolve(), sdk.resolve(), sdk.resolve()) as T
            }
            return ViewModelProvider(owner, factory)[paymentMethodType, BanksComponent::class.java]
        }
    }
}
