package io.primer.android.internal

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** The buyer's first name, as typed. */
data class EligibilityCheckRequest(override val value: String) : EmailValue

/** The buyer's last name, as typed. */
data class OtpCheckRequest(override val value: String) : EmailValue

/** What the Stripe ACH user-details component reports. */
sealed interface StripeAchUserDetailsEvent

/** The details were sent to the client session; the payment goes on. */
object SubmitEvent : StripeAchUserDetailsEvent

/** A detail checked: [error] is null when it is valid. */
data class UserDetailValidation(val data: EmailValue, val error: String?) : StripeAchUserDetailsEvent

internal class AchSubmitPayload(component: StripeAchUserDetailsComponent) {
    val firstName = component.eligibilityData
    val lastName = component.otpData
    val emailAddress = component.email
}

internal class AchSubmitException(cause: Throwable) : Exception(cause.message, cause)

internal class AchErrorReport(val throwable: Throwable)

/**
 * The headless Stripe ACH user-details component: collects the buyer's first name, last name and
 * e-mail, validates them on submit (and on each change after the first submit) and sends them to
 * the client session ([StripeAchSubmitLambda]).
 */
class StripeAchUserDetailsComponent internal constructor(
    internal val analytics: PaymentMethodAnalytics,
    internal val customerDetailsUpdater: CustomerDetailsUpdater,
    internal val submitResultHandler: AchSubmitResultHandler,
    private val errorEventResolver: BaseErrorEventResolver,
) : ViewModel() {
    internal var eligibilityData = ""
    internal var otpData = ""
    internal var email = ""
    internal var hasSubmitted = false
    internal val flags = mutableMapOf<String, Boolean>()
    internal val events = MutableSharedFlow<StripeAchUserDetailsEvent>(replay = 1, extraBufferCapacity = 8)
    val componentEvents: SharedFlow<StripeAchUserDetailsEvent> = events

    fun updateCollectedData(collectedData: EmailValue) {
        when (collectedData) {
            is EligibilityCheckRequest -> eligibilityData = collectedData.value
            is OtpCheckRequest -> otpData = collectedData.value
            else -> email = collectedData.value
        }
        if (hasSubmitted) checkRequest(collectedData)
    }

    fun submit() {
        viewModelScope.launch { StripeAchSubmitLambda(this@StripeAchUserDetailsComponent)() }
    }

    internal fun checkRequest(data: EmailValue): Boolean {
        val error = when (data) {
            is EligibilityCheckRequest -> "invalid-customer-first-name".takeIf { data.value.isBlank() }
            is OtpCheckRequest -> "invalid-customer-last-name".takeIf { data.value.isBlank() }
            else -> "invalid-customer-email".takeUnless { Patterns.EMAIL_ADDRESS.matcher(data.value).matches() }
        }
        events.tryEmit(UserDetailValidation(data, error))
        return error == null
    }

    internal fun report(report: AchErrorReport) = errorEventResolver.resolve(report.throwable)

    companion object {
        /** The Stripe ACH user-details component of [owner], from the started checkout. */
        @JvmStatic
        fun provide(owner: ViewModelStoreOwner): StripeAchUserDetailsComponent {
            val sdk = checkNotNull(DependencyRegistry.container) { "The checkout has not been started" }
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = StripeAchUserDetailsComponent(
                    PaymentMethodAnalytics(PrimerPaymentMethodManagerCategory.STRIPE_ACH, sdk.resolve()),
                    sdk.resolve(), sdk.resolve(), sdk.resolve(),
                ) as T
            }
            return ViewModelProvider(owner, factory)[StripeAchUserDetailsComponent::class.java]
        }
    }
}
