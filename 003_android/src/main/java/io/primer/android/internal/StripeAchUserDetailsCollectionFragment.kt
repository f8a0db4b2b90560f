/*
 * Sets the labels from resources and sends each field's text to the shared component whenever it
 * changes. For the lifetime of the view, it collects the component's events to update field
 * errors, the submit button and the progress. The last name is wrapped as OtpCheckRequest and the
 * e-mail as EmailAddress, while the first name goes through CollectedDataTextWatcher. Validation
 * events are routed back to a field by the type of their data.
 */
package io.primer.android.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.primer.android.R
import io.primer.android.databinding.PrimerFragmentStripeAchUserDetailsCollectionBinding
import kotlinx.coroutines.launch

/**
 * The drop-in's Stripe ACH screen: the buyer's first name, last name and e-mail, checked and sent by
 * the sheet's [StripeAchUserDetailsComponent] (the activity's, so its flow outlives this screen).
 * Each detail's error shows on its field and holds the button back; once sent, the progress shows
 * while the payment starts.
 */
internal class StripeAchUserDetailsCollectionFragment : Fragment() {

    /**
     * Lazy so that requireActivity() runs on first use, after the fragment is attached, rather
     * than at construction, when there is no activity yet.
     */
    internal val viewModel by lazy { StripeAchUserDetailsComponent.provide(requireActivity()) }
    internal lateinit var binding: PrimerFragmentStripeAchUserDetailsCollectionBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrimerFragmentStripeAchUserDetailsCollectionBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.subtitle.setText(R.string.stripe_ach_user_details_subtitle)
        binding.firstName.hint = getString(R.string.stripe_ach_first_name)
        binding.lastName.hint = getString(R.string.stripe_ach_last_name)
        binding.emailAddress.hint = getString(R.string.stripe_ach_email)
        binding.dataUsage.setText(R.string.stripe_ach_data_usage)
        binding.submit.setText(R.string.stripe_ach_submit)
        binding.progressText.setText(R.string.stripe_ach_progress)
        binding.firstNameInput.addTextChangedListener(CollectedDataTextWatcher(this))
        binding.lastNameInput.doAfterTextChanged { viewModel.updateCollectedData(OtpCheckRequest(it.toString())) }
        binding.emailAddressInput.doAfterTextChanged { viewModel.updateCollectedData(EmailAddress(it.toString())) }
        binding.submit.setOnClickListener { viewModel.submit() }
        // Collection is tied to the view's lifecycle, so show() never touches a destroyed binding,
        // and a recreated view starts a fresh collection.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.componentEvents.collect(::show) }
        return binding.root
    }

    private fun show(event: StripeAchUserDetailsEvent) {
        if (event is UserDetailValidation) {
            // Any other data type, EmailAddress included, is treated as the e-mail field.
            val (field, message) = when (event.data) {
                is EligibilityCheckRequest -> binding.firstName to R.string.stripe_ach_first_name_error
                is OtpCheckRequest -> binding.lastName to R.string.stripe_ach_last_name_error
                else -> binding.emailAddress to R.string.stripe_ach_email_error
            }
            // A null error clears the field. For a non-null error, only this field's fixed message
            // is shown, not the content of the error.
            field.error = event.error?.let { getString(message) }
            // The button is enabled only when all three fields have no error. For example, a valid
            // first name with a bad e-mail keeps it disabled; a field that has never been
            // validated counts as error-free.
            binding.submit.isEnabled = listOf(binding.firstName, binding.lastName, binding.emailAddress).all { it.error == null }
        } else if (event == SubmitEvent) {
            // Once submitted, the button stays disabled and the progress stays visible; nothing in
            // this class hides them again.
            binding.submit.isEnabled = false
            binding.progressBar.visibility = View.VISIBLE
            binding.progressText.visibility = View.VISIBLE
        }
    }
}
