/*
 * Supplies one Multibanco ScanToPayItem as a single-value flow, combining fixed string resources
 * and a theme-dependent logo with expiry, reference and entity taken from the client token.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.ui.settings.PrimerTheme

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class MultibancoDisplayDataProvider(
    private val theme: PrimerTheme,
    private val clientToken: ClientToken
) : FlowProvider<ScanToPayItem> {

    override fun provide(): Flow<ScanToPayItem> = flowOf(
        ScanToPayItem(
            title = R.string.completeYourPayment,
            icon =
            if (theme.isDarkMode == true) {
                R.drawable.ic_logo_multibanco_dark
            } else {
                R.drawable.ic_logo_multibanco_light
            },
            loader = ActionType.CONFIRM,
            message = R.string.multibancoCompleteDescription,
            expiration = clientToken.expiresAt,
            reference = clientToken.reference,
            entity = clientToken.entity
        )
    )
}
