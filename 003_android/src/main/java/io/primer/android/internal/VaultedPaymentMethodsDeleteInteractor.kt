package io.primer.android.internal

/**
 * Deletes vaulted payment methods through [repository]; failures are reported to [logReporter].
 */
internal class VaultedPaymentMethodsDeleteInteractor(
    val repository: VaultedPaymentMethodsRepository,
    val logReporter: LogReporter
)
