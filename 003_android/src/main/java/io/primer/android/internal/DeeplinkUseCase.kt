/*
 * Use case that ignores its client-token params and returns the repository's deeplink action.
 */
package io.primer.android.internal

/**
 * Deeplink use case
 */
internal class DeeplinkUseCase(
    private val deeplinkRepository: DeeplinkRepository
) : UseCase<DeeplinkAction, ClientTokenParams>() {
    override fun execute(params: ClientTokenParams): DeeplinkAction {
        return deeplinkRepository.getDeeplink()
    }
}
