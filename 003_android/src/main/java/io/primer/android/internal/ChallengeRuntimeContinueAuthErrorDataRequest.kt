/*
 * Holds the reason and the optional 3DS error code and description for a challenge runtime error.
 */
package io.primer.android.internal

internal data class ChallengeRuntimeContinueAuthErrorDataRequest(
  override val reasonCode: ChallengeReasonCode,
  override val reasonText: String,
  val threeDsErrorCode: String?,
  val threeDsErrorDescription: String,
) : BaseContinueAuthErrorDataRequest() {
  companion object
}
