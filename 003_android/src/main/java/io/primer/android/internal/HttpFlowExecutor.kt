package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class HttpFlowExecutor(val primerHttpClient: PrimerHttpClient) : AbstractEventSource() {

  /**
   * Input data must be RequestPayload, or the cast throws when execute is called, before the
   * flow is collected. No extra headers are sent.
   */
  override fun execute(
    input: BaseRemoteUrlRequest
  ): Flow<Any> =
    MappedResponseFlow(
      flow(
        RetryingRequestFlow2(
          url = input.url,
          httpClient = primerHttpClient,
          headers = HashMap(),
          data = input.data as RequestPayload,
        )
      )
    )
}
