/*
 * Shows one message: the error text passed to newInstance, or the success string when there is
 * none.
 */
package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.primer.android.R
import io.primer.android.databinding.FragmentSessionCompleteBinding

/** The drop-in's last screen: the payment succeeded, or the error's description. */
internal class SessionCompleteFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSessionCompleteBinding.inflate(inflater, container, false)
        // A missing arguments bundle and a null ERROR value both fall back to success, so
        // newInstance(null) shows the success screen.
        binding.sessionCompleteMessage.text = arguments?.getString(ERROR) ?: getString(R.string.session_complete_success)
        return binding.root
    }

    companion object {
        private const val ERROR = "ERROR"

        /** [error] null for the success screen. */
        fun newInstance(error: String?) = SessionCompleteFragment().apply {
            // Kept in arguments so that the message survives when the fragment is recreated.
            arguments = Bundle().apply { putString(ERROR, error) }
        }
    }
}
