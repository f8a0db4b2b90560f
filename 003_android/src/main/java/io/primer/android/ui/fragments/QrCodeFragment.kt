/*
 * Sets the fixed title, description and icon, then decodes the base64 string passed in the
 * arguments off the main thread and shows the bitmap it yields.
 */
package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.primer.android.R
import io.primer.android.databinding.FragmentQrCodeBinding
import io.primer.android.domain.payments.additionalInfo.QrCodeCheckoutAdditionalInfo
import io.primer.android.internal.Base64BitmapCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The drop-in's QR code (Xfers): the image the buyer scans with their banking app, decoded from base64. */
internal class QrCodeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentQrCodeBinding.inflate(inflater, container, false)
        binding.formTitle.setText(R.string.payment_method_xfers_title)
        binding.formDescription.setText(R.string.payment_method_xfers_description)
        binding.formIcon.setImageResource(R.drawable.ic_logo_xfers_colored)
        // Without the argument the image is left empty.
        requireArguments().getString(QR_CODE)?.let { image ->
            lifecycleScope.launch(Dispatchers.Default) {
                Base64BitmapCoroutine(image) { binding.formImage.setImageBitmap(it) }.decode()
            }
        }
        return binding.root
    }

    companion object {
        private const val QR_CODE = "QR_CODE"

        fun newInstance(qrCode: QrCodeCheckoutAdditionalInfo) = QrCodeFragment().apply {
            // The string is kept in the arguments so that a recreated fragment still has it.
            arguments = Bundle().apply { putString(QR_CODE, qrCode.qrCodeBase64) }
        }
    }
}
