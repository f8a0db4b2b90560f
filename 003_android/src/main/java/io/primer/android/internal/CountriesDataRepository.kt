package io.primer.android.internal

import android.content.Context
import androidx.annotation.RawRes
import io.primer.android.R
import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.domain.action.models.PrimerCountriesCodeInfo
import io.primer.android.domain.action.models.PrimerCountry
import io.primer.android.domain.action.models.PrimerPhoneCode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads the country names and dialling prefixes shipped with the SDK as raw resources
 * (res/raw/primer_countries.json and res/raw/primer_phone_codes.json). Both lists are empty until
 * [loadCountries] has run.
 */
internal open class CountriesDataRepository(private val context: Context) : CountriesRepository {

    @Volatile
    protected var countries: List<PrimerCountry> = emptyList()
        private set

    @Volatile
    var phoneCodes: List<PrimerPhoneCode> = emptyList()
        private set

    @Volatile
    private var loaded = false

    /**
     * Reads both files once; [reload] reads them again even when already loaded. Countries are
     * ordered by name, phone codes as the file lists them.
     */
    @Synchronized
    fun loadCountries(reload: Boolean) {
        if (loaded && !reload) return

        val info = PrimerCountriesCodeInfo.deserializer.deserialize(
            JSONObject(readRaw(R.raw.primer_countries))
        )
        countries = info.countries.map { (code, name) ->
            PrimerCountry(name = name.toString(), code = CountryCode.valueOf(code))
        }.sortedBy { it.name }

        val phoneCodesJson = JSONArray(readRaw(R.raw.primer_phone_codes))
        phoneCodes = (0 until phoneCodesJson.length()).map { index ->
            PhoneCodeDeserializerLambda(phoneCodesJson.getJSONObject(index))
        }
        loaded = true
    }

    private fun readRaw(@RawRes id: Int): String =
        context.resources.openRawResource(id).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
