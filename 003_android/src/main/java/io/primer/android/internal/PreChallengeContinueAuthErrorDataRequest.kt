/*
 * Continue-auth error request for the pre-challenge stage, adding an optional recovery suggestion
 * to the reason code and text.
 */
package io.primer.android.internal

internal data class PreChallengeContinueAuthErrorDataRequest(
    override val reasonCode: ContinueAuthReasonCode,
    override val reasonText: String,
    val recoverySuggestion: String?
) : BaseContinueAuthErrorDataRequest() {
    companion object
}
