package io.primer.android.sandboxProcessor

import android.widget.RadioButton
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import io.primer.android.databinding.PrimerFragmentProcessorTestResultSelectorBinding
import io.primer.android.internal.DummyPaymentMethod
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.ActivityLauncherParams

/**
 * The test-result selector of a sandbox test payment method (type `PRIMER_TEST_*`), shown by the
 * SDK's payment-method screen: the buyer picks AUTHORIZED, DECLINED or FAILED (each radio
 * button's tag names the outcome) and pays; the screen closes when the flow ends.
 */
internal object ProcessorTestResultSelector {
    const val TYPE_PREFIX = "PRIMER_TEST_"

    fun show(activity: ComponentActivity, params: ActivityLauncherParams) {
        val viewModel = ViewModelProvider(activity)[params.paymentMethodType, ProcessorTestViewModel::class.java]
        val binding = PrimerFragmentProcessorTestResultSelectorBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        viewModel.finished.observe(activity) { activity.finish() }
        binding.btnPay.setOnClickListener {
            val checked = binding.root.findViewById<RadioButton>(binding.rgResponseType.checkedRadioButtonId)
            binding.btnPay.isEnabled = false
            viewModel.pay(params.paymentMethodType, params.sessionIntent, DummyPaymentMethod.valueOf(checked.tag as String))
        }
    }
}
