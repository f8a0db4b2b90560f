package io.primer.android.stripe.ach.implementation.selection.presentation

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import io.primer.android.errors.data.exception.PaymentMethodCancelledException
import io.primer.android.internal.STRIPE_ACH_TYPE
import io.primer.android.stripe.StripeBankAccountCollectorActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Has the buyer choose their bank account in [StripeBankAccountCollectorActivity], launched from the
 * app's ActivityResultRegistry: its answer is the Stripe payment method id of the account; a
 * cancelled collection cancels the payment method, and Stripe's failure is thrown as the activity
 * mapped it.
 */
internal class StripeAchBankSelectionHandler(private val context: Context) {
    suspend fun fetchSelectedBankId(
        registry: ActivityResultRegistry,
        params: StripeBankAccountCollectorActivity.Params,
    ): String = withContext(Dispatchers.Main) {
        val answer = CompletableDeferred<ActivityResult>()
        val launcher = registry.register(REGISTRY_KEY, ActivityResultContracts.StartActivityForResult()) {
            answer.complete(it)
        }
        try {
            launcher.launch(StripeBankAccountCollectorActivity.getLaunchIntent(context, params))
            val result = answer.await()
            when (result.resultCode) {
                Activity.RESULT_OK ->
                    checkNotNull(result.data?.getStringExtra(StripeBankAccountCollectorActivity.PAYMENT_METHOD_ID))
                StripeBankAccountCollectorActivity.RESULT_ERROR ->
                    @Suppress("DEPRECATION")
                    throw result.data?.getSerializableExtra(StripeBankAccountCollectorActivity.ERROR_KEY) as Exception
                else -> throw PaymentMethodCancelledException(STRIPE_ACH_TYPE)
            }
        } finally {
            launcher.unregister()
        }
    }

    private companion object {
        const val REGISTRY_KEY = "STRIPE_ACH_BANK_ACCOUNT"
    }
}
