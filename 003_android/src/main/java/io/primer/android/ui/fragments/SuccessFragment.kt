/*
 * Shows a success message, then broadcasts a request to close the checkout with a success exit
 * reason after a delay. The factory packs the delay and success type into the arguments, onCreate
 * resolves them into the message text, and onViewCreated displays it and schedules the dismissal
 * on the main looper. Without arguments the delay falls back to 3000 ms.
 */
package io.primer.android.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import io.primer.android.R
import io.primer.android.events.CheckoutEvent
import io.primer.android.events.EventBus
import io.primer.android.model.dto.CheckoutExitReason

class SuccessFragment : Fragment() {
    companion object {
        fun newInstance(delay: Int, successType: SuccessType): SuccessFragment =
            SuccessFragment().apply {
                val bundle = Bundle()
                // Stored as a Long so onCreate can read it back with getLong; for example
                // newInstance(2000, ...) dismisses after 2000 ms.
                bundle.putLong(SUCCESS_FRAGMENT_DISMISS_DELAY_KEY, delay.toLong())
                // The enum is stored by name and restored with valueOf, so the string must match a
                // constant exactly.
                bundle.putString(SUCCESS_FRAGMENT_MESSAGE_KEY, successType.toString())
                arguments = bundle
            }
    }

    private var delay: Long? = null
    private var message: String? = null

    private fun generateSuccessMessageFor(successType: SuccessType): String? =
        when (successType) {
            SuccessType.DEFAULT -> SUCCESS_FRAGMENT_MESSAGE_DEFAULT
            // Needs an attached context; without one the message is null and the text view stays
            // empty.
            SuccessType.ADDED_PAYMENT_METHOD -> context?.getString(R.string.payment_method_added_message)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            delay = it.getLong(SUCCESS_FRAGMENT_DISMISS_DELAY_KEY)
            // The !! throws if the arguments lack the message key, so the fragment must be built
            // through newInstance.
            val successType = SuccessType.valueOf(it.getString(SUCCESS_FRAGMENT_MESSAGE_KEY)!!)
            message = generateSuccessMessageFor(successType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val successMessage = view.findViewById<TextView>(R.id.success_message)
        successMessage.text = message

        // Dismiss the checkout once the success message has been shown for the delay
        Handler(Looper.getMainLooper()).postDelayed({
            EventBus.broadcast(CheckoutEvent.DismissInternal(CheckoutExitReason.EXIT_SUCCESS))
        }, delay ?: SUCCESS_FRAGMENT_DISMISS_DELAY_DEFAULT)
    }
}

private const val SUCCESS_FRAGMENT_DISMISS_DELAY_KEY = "SUCCESS_FRAGMENT_DISMISS_DELAY"
private const val SUCCESS_FRAGMENT_DISMISS_DELAY_DEFAULT = 3000L

private const val SUCCESS_FRAGMENT_MESSAGE_KEY = "SUCCESS_FRAGMENT_MESSAGE"
private const val SUCCESS_FRAGMENT_MESSAGE_DEFAULT = "Success!"
