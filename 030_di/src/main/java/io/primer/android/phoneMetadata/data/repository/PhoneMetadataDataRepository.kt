/*
 * Turns a phone number into PhoneMetadata by pairing it with the loaded configuration in a remote
 * request and mapping the response. Every failure on the way, from a missing configuration to an
 * invalid number, comes back in the Result rather than being thrown.
 */
package io.primer.android.phoneMetadata.data.repository

import io.primer.android.components.domain.payments.metadata.phone.exception.PhoneValidationException
import io.primer.android.internal.BaseRemoteRequest
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.PhoneMetadata
import io.primer.android.internal.PhoneMetadataRepository
import io.primer.android.phoneMetadata.data.datasource.RemotePhoneMetadataDataSource

/** Looks a phone number up with the payments API of the session's configuration; a number it finds invalid fails. */
internal class PhoneMetadataDataRepository(
    private val configurationDataSource: LocalConfigurationDataSource,
    private val remotePhoneMetadataDataSource: RemotePhoneMetadataDataSource,
) : PhoneMetadataRepository {
    override suspend fun getPhoneMetadata(phoneNumber: String): Result<PhoneMetadata> = runCatching {
        // Without a loaded configuration there is no coreUrl to call, so this fails before any
        // request is sent.
        val configuration = checkNotNull(configurationDataSource.configuration) { "The configuration is not loaded" }
        val response = remotePhoneMetadataDataSource.execute(BaseRemoteRequest(configuration, phoneNumber))
        // The three fields are checked only after this, so an invalid number fails with
        // PhoneValidationException even when they are absent.
        if (!response.isValid) throw PhoneValidationException("The phone number is not valid.")
        // Each field must be present for a valid number. The deserializer turns an empty JSON
        // string into null, so an empty field also fails here with IllegalStateException.
        PhoneMetadata(checkNotNull(response.countryCode), checkNotNull(response.phoneCode), checkNotNull(response.nationalNumber))
    }
}
