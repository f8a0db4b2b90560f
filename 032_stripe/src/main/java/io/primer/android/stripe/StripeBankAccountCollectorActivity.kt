/*
 * Runs Stripe's US bank account collection for a payment intent and turns the outcome into an
 * activity result for the caller. getLaunchIntent stores a Params extra, and onCreate reads it
 * back, puts the publishable key into Stripe's PaymentConfiguration and presents the bank account
 * launcher. The launcher callback sets one of three results: RESULT_OK with a payment method id,
 * RESULT_CANCELED, or RESULT_ERROR with an exception extra. The callback then finishes the
 * activity. A back press also ends with RESULT_CANCELED, and finish turns off the close transition
 * on every path.
 */
package io.primer.android.stripe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.stripe.android.PaymentConfiguration
import com.stripe.android.core.exception.InvalidRequestException
import com.stripe.android.model.StripeIntent
import com.stripe.android.payments.bankaccount.CollectBankAccountConfiguration
import com.stripe.android.payments.bankaccount.CollectBankAccountLauncher
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResult
import io.primer.android.stripe.exceptions.StripePublishableKeyMismatchException
import io.primer.android.stripe.exceptions.StripeSdkException
import java.io.Serializable

class StripeBankAccountCollectorActivity : AppCompatActivity() {

    /**
     * Serializable, so the whole object can travel as one Intent extra and be read back with
     * getSerializable.
     */
    data class Params(
        val fullName: String,
        val emailAddress: String,
        val publishableKey: String,
        val clientSecret: String,
    ) : Serializable

    companion object {
        @JvmStatic
        fun getLaunchIntent(context: Context, params: Params) =
            Intent(context, StripeBankAccountCollectorActivity::class.java).apply {
                // Stored under PARAMS_KEY, the same key requireParams reads, so callers should
                // build the intent here.
                putExtra(PARAMS_KEY, params)
            }

        private const val PARAMS_KEY = "PARAMS"

        /**
         * Extra keys that callers read from the returned result data.
         */
        const val PAYMENT_METHOD_ID = "PAYMENT_METHOD_ID"
        const val ERROR_KEY = "ERROR"

        /**
         * RESULT_FIRST_USER is 1, so this is 2, which keeps it apart from RESULT_OK and
         * RESULT_CANCELED.
         */
        const val RESULT_ERROR = RESULT_FIRST_USER + 1
    }

    private fun setupOnBackPressDispatcher() {
        // Tied to this activity's lifecycle, it takes over the default back handling so that
        // leaving always reports a cancellation.
        onBackPressedDispatcher.addCallback(
            owner = this,
        ) {
            setCancellationResult()
            finish()
        }
    }

    private fun createBankAccountResultCallback(): (CollectBankAccountResult) -> Unit =
        { result ->
            when (result) {
                is CollectBankAccountResult.Completed -> {
                    // The status of the intent that Stripe returns decides the result. Any status
                    // other than these two sets nothing, so the activity finishes with the default
                    // RESULT_CANCELED and no data.
                    when (result.response.intent.status) {
                        StripeIntent.Status.RequiresConfirmation -> {
                            val intent = Intent()
                                .putExtra(
                                    PAYMENT_METHOD_ID,
                                    result.response.intent.paymentMethodId,
                                )
                            setResult(RESULT_OK, intent)
                        }

                        StripeIntent.Status.RequiresPaymentMethod -> {
                            setCancellationResult()
                        }

                        else -> { }
                    }
                }

                is CollectBankAccountResult.Cancelled -> {
                    setCancellationResult()
                }

                is CollectBankAccountResult.Failed -> {
                    // Only an InvalidRequestException with code "resource_missing" becomes a key
                    // mismatch error. Every other failure is wrapped as StripeSdkException with
                    // the original message.
                    val exception: Exception =
                        (result.error as? InvalidRequestException)
                            ?.let {
                                when (it.stripeError?.code) {
                                    "resource_missing" ->
                                        StripePublishableKeyMismatchException(it.stripeError?.message)
                                    else ->
                                        StripeSdkException(result.error.message)
                                }
                            }
                            ?: StripeSdkException(result.error.message)

                    val intent = Intent().putExtra(ERROR_KEY, exception)

                    setResult(RESULT_ERROR, intent)
                }
            }

            finish()
        }

    /**
     * Sends an empty Intent rather than null data, so the caller always gets a non-null result
     * intent.
     */
    fun setCancellationResult() {
        setResult(
            RESULT_CANCELED,
            Intent(),
        )
    }

    private fun requireParams(): Params =
        intent.extras?.let {
            // From API 33 the typed overload is used. Older versions cast with as?, so an extra of
            // the wrong type becomes null. Missing extras or a missing value end in
            // IllegalArgumentException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(
                    PARAMS_KEY,
                    Params::class.java,
                )
            } else {
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                it.getSerializable(
                    PARAMS_KEY,
                ) as? Params
            }
        }
            ?: throw IllegalArgumentException("Required value was null.")

    private fun disableEnterAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Disables the open transition animation
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                0,
                0,
                0,
            )
        } else {
            overridePendingTransition(0, 0)
        }
    }

    private fun disableExitAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Disables the close transition animation
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                0,
                0,
                0,
            )
        } else {
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done first so that no open transition shows for this activity.
        disableEnterAnimations()
        setupOnBackPressDispatcher()

        val params = requireParams()
        // The key goes into Stripe's process-wide configuration before the launcher is created and
        // presented.
        PaymentConfiguration.init(
            applicationContext,
            params.publishableKey,
        )
        CollectBankAccountLauncher
            .create(
                activity = this,
                callback = createBankAccountResultCallback(),
            )
            .presentWithPaymentIntent(
                publishableKey = params.publishableKey,
                clientSecret = params.clientSecret,
                configuration =
                CollectBankAccountConfiguration.USBankAccount(
                    name = params.fullName,
                    email = params.emailAddress,
                ),
            )
    }

    /**
     * Callback results and back presses both end here, so every exit skips the close animation.
     */
    override fun finish() {
        disableExitAnimations()
        super.finish()
    }
}
