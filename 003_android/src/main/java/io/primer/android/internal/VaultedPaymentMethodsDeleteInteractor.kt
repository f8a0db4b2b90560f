/*
 * Turns the deletion of a vaulted payment method into a Result. Success carries the deleted id;
 * failure carries the exception after it has been logged.
 */
package io.primer.android.internal

import kotlin.coroutines.cancellation.CancellationException

/**
 * Deletes vaulted payment methods through [repository]; failures are reported to [logReporter].
 */
internal class VaultedPaymentMethodsDeleteInteractor(
    val repository: VaultedPaymentMethodsRepository,
    val logReporter: LogReporter
) {
    suspend operator fun invoke(params: VaultDeleteParams): Result<String> = try {
        repository.deleteVaultedPaymentMethod(params.id)
        Result.success(params.id)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that coroutine cancellation still propagates instead of
        // becoming a failed Result.
        throw e
    } catch (e: Exception) {
        logReporter.error("Deleting the vaulted payment method ${params.id} failed", e)
        Result.failure(e)
    }
}
