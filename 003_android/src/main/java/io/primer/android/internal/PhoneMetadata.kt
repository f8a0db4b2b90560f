package io.primer.android.internal

import io.primer.android.components.domain.payments.metadata.phone.exception.PhoneValidationException

/**
 * A phone number read from its international form (+971501234567): its country calling code
 * ([countryCode], "+971"), its country ([phoneCode], "AE") and its national number.
 */
internal data class PhoneMetadata(val countryCode: String, val phoneCode: String, val mobileNumber: String)

internal data class PhoneMetadataRequest(val phoneNumber: String) : UseCaseParams

internal interface PhoneMetadataRepository {
    suspend fun getPhoneMetadata(phoneNumber: String): Result<PhoneMetadata>
}

/**
 * Reads the calling code from the dialling prefixes that ship with the SDK, the longest that
 * matches; the national number left must have 6 to 12 digits.
 */
internal class PhoneMetadataRepositoryImpl(private val countries: CountriesDataRepository) : PhoneMetadataRepository {
    override suspend fun getPhoneMetadata(phoneNumber: String): Result<PhoneMetadata> = runCatching {
        countries.loadCountries(false)
        val number = phoneNumber.replace(Regex("[\\s-]"), "")
        val phoneCode = countries.phoneCodes.filter { number.startsWith(it.dialCode) }.maxByOrNull { it.dialCode.length }
            ?: throw PhoneValidationException("The phone number has no known country calling code.")
        val national = number.removePrefix(phoneCode.dialCode)
        if (!national.matches(Regex("[0-9]{6,12}"))) throw PhoneValidationException("The phone number is not valid.")
        PhoneMetadata(phoneCode.dialCode, phoneCode.code.name, national)
    }
}

internal class PhoneMetadataInteractor(
    private val repository: PhoneMetadataRepository,
    override val dispatcher: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default,
) : CoroutineExecutor<PhoneMetadataRequest, PhoneMetadata>() {
    override suspend fun executeInternal(params: PhoneMetadataRequest) = repository.getPhoneMetadata(params.phoneNumber)
}
