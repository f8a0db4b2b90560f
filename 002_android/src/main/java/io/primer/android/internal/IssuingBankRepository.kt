/*
 * IssuingBankProvider built from remote and local issuing bank sources and a local configuration
 * source.
 */
package io.primer.android.internal

internal class IssuingBankRepository(
    private val remoteIssuingBankDataSource: RemoteIssuingBankDataSource,
    private val localIssuingBankDataSource: LocalIssuingBankDataSource,
    private val localConfigurationDataSource: LocalConfigurationDataSource
) : IssuingBankProvider {
}
