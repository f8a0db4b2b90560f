/*
 * Supplies the Multibanco payment screen as a flow that emits one PaymentScreenModel and then
 * completes. The model is built from the theme and the client token's entity, reference and
 * expiry.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.ui.settings.PrimerTheme

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class MultibancoPaymentScreen(
    private val theme: PrimerTheme,
    private val clientToken: ClientToken,
) : FlowProvider {
    override fun get(): Flow<PaymentScreenModel> {
        // The dark logo is used only when isDarkMode is true; a false or null value gives the
        // light logo.
        return flowOf(
            PaymentScreenModel(
                R.string.completeYourPayment,
                if (theme.isDarkMode == true)
                    R.drawable.ic_logo_multibanco_dark
                else
                    R.drawable.ic_logo_multibanco_light,
                ButtonTextType.CONFIRM,
                R.string.multibancoCompleteDescription,
                entity = clientToken.entity,
                reference = clientToken.reference,
                expiresAt = clientToken.expiresAt,
            )
        )
    }
}
