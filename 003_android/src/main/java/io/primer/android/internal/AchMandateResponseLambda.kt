/*
 * Passes the accept or decline decision to the activity's pending displayMandate once, clearing it
 * first; returns null if none was pending, Unit otherwise.
 */
package io.primer.android.internal

import io.primer.android.CheckoutSheetActivity

internal class AchMandateResponseLambda(
    private val activity: CheckoutSheetActivity,
    private val accepted: Boolean
) {

    suspend operator fun invoke(): Unit? {
        val displayMandate = activity.displayMandate ?: return null
        activity.displayMandate = null

        if (accepted) {
            displayMandate.onAcceptMandate()
        } else {
            displayMandate.onDeclineMandate()
        }
        return Unit
    }
}
