/*
 * Supplies the MB WAY payment form as a one-item flow: a screen with the logo for the theme, a pay
 * button and one phone number field. The field is checked with the shared phone regex and
 * prefilled with Portugal's dialing code, which is read from the countries repository after it
 * loads its countries.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.domain.action.models.PrimerPhoneCode
import io.primer.android.ui.settings.PrimerTheme

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class MbWayPhoneFormProvider(
    private val theme: PrimerTheme,
    private val countriesRepository: CountriesRepository,
) : FlowProvider {
    override fun get(): Flow<PaymentScreenModel?> {
        // isDarkMode is compared with true, so a null setting picks the light logo.
        val iconId =
            if (theme.isDarkMode == true) R.drawable.ic_logo_mbway_dark else R.drawable.ic_logo_mbway_light

        val pattern = PhoneNumberValidation.phoneNumberRegex.pattern
        // The cast needs the concrete repository, and any other implementation throws
        // ClassCastException.
        val repository = countriesRepository as CountriesDataRepository
        repository.loadCountries(false)
        // Falls back to the default phone code when Portugal is missing from the loaded list.
        val phoneCode =
            repository.phoneCodes.find { it.code == CountryCode.PT }
                ?: PrimerPhoneCode.default

        return flowOf(
            PaymentScreenModel(
                null,
                iconId = iconId,
                buttonText = ButtonTextType.PAY,
                null,
                inputFields =
                    listOf(
                        PhoneNumberFormField(
                            formMode = PhoneNumberFormatMode.PHONE,
                            id = "phoneNumber",
                            labelId = R.string.input_hint_form_phone_number,
                            null,
                            null,
                            null,
                            maxLength = 18,
                            pattern = pattern,
                            defaultValue = PhoneCodeValue(phoneCode),
                        ),
                    ),
            ),
        )
    }
}
