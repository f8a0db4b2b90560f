/*
 * The activity shows only a label naming the payment method type and leaves the work to
 * PaymentMethodMockViewModel, built by a factory resolved from the SDK container. The view model
 * runs the finalise interactor and posts the error, or null, to finalised. The activity observes
 * that value, sets its result and finishes. The view model outlives configuration changes, so
 * finalise starts only on a first creation.
 */
package io.primer.paymentMethodCoreUi.core.ui.mock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import io.primer.android.R
import io.primer.android.configuration.mock.domain.FinaliseMockedFlowInteractor
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.resolve
import kotlinx.coroutines.launch

/**
 * The mock screen of a payment method in a mocked flow (a sandbox session), shown instead of its
 * provider's: it finalizes the mocked payment and ends with RESULT_OK, or with the error
 * (EXTRA_ERROR) when the finalization failed.
 */
class PaymentMethodMockActivity : ComponentActivity(), SdkContainerProvider {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty type, which is still finalised.
        val paymentMethodType = intent.getStringExtra(EXTRA_PAYMENT_METHOD_TYPE).orEmpty()
        setContentView(TextView(this).apply { text = getString(R.string.primer_mocked_flow, paymentMethodType) })
        // The view model is kept across rotation, so a pending finalisation carries on into the
        // recreated activity.
        val viewModel = ViewModelProvider(this, sdkContainer.resolve<PaymentMethodMockViewModelFactory>())[PaymentMethodMockViewModel::class.java]
        // Not called until finalise posts, because the LiveData starts with no value. A null value
        // means success.
        viewModel.finalised.observe(this) { error ->
            if (error == null) setResult(RESULT_OK) else setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_ERROR, error))
            finish()
        }
        // Skipped on recreation so the mocked flow is not finalised twice. The recreated activity
        // still gets the outcome through the retained view model.
        if (savedInstanceState == null) viewModel.finalise(paymentMethodType)
    }

    companion object {
        private const val EXTRA_PAYMENT_METHOD_TYPE = "PAYMENT_METHOD_TYPE"
        /**
         * Public so the launcher can read the error from a RESULT_CANCELED result.
         */
        const val EXTRA_ERROR = "MOCKED_FLOW_ERROR"

        fun getLaunchIntent(context: Context, paymentMethodType: String): Intent =
            Intent(context, PaymentMethodMockActivity::class.java).putExtra(EXTRA_PAYMENT_METHOD_TYPE, paymentMethodType)
    }
}

/** Finalizes the mocked flow; [finalised] gives null, or the error. */
internal class PaymentMethodMockViewModel(private val finaliseMockedFlowInteractor: FinaliseMockedFlowInteractor) : ViewModel() {
    /**
     * Null means the finalisation succeeded.
     */
    val finalised = MutableLiveData<Exception?>()

    fun finalise(paymentMethodType: String) = viewModelScope.launch {
        // The interactor's Result is reduced to its Exception, or to null on success.
        finalised.value = finaliseMockedFlowInteractor(paymentMethodType).exceptionOrNull() as? Exception
    }
}

/**
 * Returns a PaymentMethodMockViewModel with the shared interactor for any requested class. The
 * cast to T is unchecked, which is what the suppression below covers.
 */
internal class PaymentMethodMockViewModelFactory(
    private val finaliseMockedFlowInteractor: FinaliseMockedFlowInteractor,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaymentMethodMockViewModel(finaliseMockedFlowInteractor) as T
}
