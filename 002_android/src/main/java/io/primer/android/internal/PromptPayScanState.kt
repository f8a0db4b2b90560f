/*
 * Provides a single-item flow that describes the PromptPay scan-to-pay screen, with the logo
 * chosen by the theme and the QR and account details copied from the client token.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.ui.settings.PrimerTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class PromptPayScanState(
    val theme: PrimerTheme,
    val clientToken: ClientToken,
) : FlowProvider {
    /**
     * flowOf emits this one item and then completes, so each collector sees exactly one value.
     */
    override fun getScanToPayFlow(): Flow<ScanToPayItem> =
        flowOf(
            ScanToPayItem(
                titleResId = R.string.scanToPay,
                iconDrawableResId =
                    when (theme.isDarkMode) {
                        // The dark logo is used only when isDarkMode is true; otherwise the light
                        // one is shown.
                        true -> R.drawable.ic_logo_promptpay_dark
                        else -> R.drawable.ic_logo_promptpay_light
                    },
                action = ActionType.CONFIRM,
                buttonText = R.string.uploadScreenshot,
                qrCode = clientToken.qrCode,
                accountNumber = clientToken.accountNumber,
                expiration = clientToken.expiration,
                qrCodeUrl = clientToken.qrCodeUrl,
            ),
        )
}
