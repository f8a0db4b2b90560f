/*
 * Turns thrown exceptions into PrimerError values, giving Nol Pay SDK exceptions their own error
 * type.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError
import io.primer.nolpay.api.exceptions.NolPaySdkException

internal class NolPayErrorMapper : ExceptionErrorMapper() {

  override fun toPrimerError(throwable: Throwable): PrimerError = run {
    // Only NolPaySdkException keeps its SDK error code. Every other throwable goes to the parent
    // mapper.
    val primerError = when (val dependency = throwable) {
      is NolPaySdkException -> NolPayError(
          dependency.errorCode,
          dependency.message
      )
      else -> super.toPrimerError(throwable)
    }
    primerError
  }
}
