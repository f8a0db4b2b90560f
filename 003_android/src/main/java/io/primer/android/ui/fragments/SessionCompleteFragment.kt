package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.databinding.PrimerFragmentSessionCompleteBinding
import io.primer.android.internal.Cancellation

/** The drop-in's last screen: the payment succeeded, or the error's description; Close ends it. */
internal class SessionCompleteFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrimerFragmentSessionCompleteBinding.inflate(inflater, container, false)
        val error = arguments?.getString(ERROR)
        binding.sessionCompleteMessage.setText(
            if (error == null) R.string.session_complete_success else R.string.session_complete_error
        )
        binding.sessionCompleteDescription.text = error.orEmpty()
        binding.primaryButton.setOnClickListener {
            (requireActivity() as CheckoutSheetActivity).dismiss(Cancellation.DISMISSED_BY_USER)
        }
        return binding.root
    }

    companion object {
        private const val ERROR = "ERROR"

        /** [error] null for the success screen. */
        fun newInstance(error: String?) = SessionCompleteFragment().apply {
            arguments = Bundle().apply { putString(ERROR, error) }
        }
    }
}
