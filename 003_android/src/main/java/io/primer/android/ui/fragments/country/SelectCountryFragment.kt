/*
 * Shows the countries from the country repository in a searchable list. Every text change reruns
 * filter, which either swaps the list for the matching countries or shows an empty-result message.
 * A tap sends the chosen code through setFragmentResult on the parent fragment manager and pops
 * this fragment off the back stack.
 */
package io.primer.android.ui.fragments.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import io.primer.android.R
import io.primer.android.databinding.PrimerFragmentSelectCountryBinding
import io.primer.android.internal.CountriesRepository
import io.primer.android.internal.CountriesRepositoryImpl
import io.primer.android.internal.CountrySelectAdapter
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.mapCountries
import io.primer.android.internal.resolve

/**
 * The country list of the card form's billing address, with its search: the countries whose name
 * holds the typed text; a tap hands the country's code back as the fragment result [REQUEST_KEY]
 * ([KEY_COUNTRY_CODE]) and closes the list.
 */
internal class SelectCountryFragment : Fragment(), SdkContainerProvider {

    /**
     * Fetched once per fragment instance on the first filter, then reused for every search; the
     * cast requires the container's repository to be CountriesRepositoryImpl.
     */
    private val countries by lazy { (sdkContainer.resolve<CountriesRepository>() as CountriesRepositoryImpl).fetchCountries() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrimerFragmentSelectCountryBinding.inflate(inflater, container, false)
        val adapter = CountrySelectAdapter({ code ->
            setFragmentResult(REQUEST_KEY, bundleOf(KEY_COUNTRY_CODE to code.name))
            parentFragmentManager.popBackStack()
        }, sdkContainer.resolve<PrimerSettings>().uiOptions.theme)
        binding.rvCountries.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCountries.adapter = adapter
        fun filter(query: String) {
            // An empty or blank query matches every country, since every string contains the empty
            // string.
            val matching = countries.filter { it.name.contains(query.trim(), ignoreCase = true) }
            adapter.submitList(matching.mapCountries())
            binding.llEmptyResultContainer.visibility = if (matching.isEmpty()) View.VISIBLE else View.GONE
            // Set on every call, even while the empty-result view is hidden.
            binding.tvEmptyResultForQuery.text = getString(R.string.select_country_no_results_for, query.trim())
            binding.rvCountries.visibility = if (matching.isEmpty()) View.GONE else View.VISIBLE
        }
        binding.searchCountry.doAfterTextChanged { filter(it?.toString().orEmpty()) }
        // Fills the list with all countries before anything is typed.
        filter("")
        return binding.root
    }

    companion object {
        const val REQUEST_KEY = "SelectCountryFragment"
        const val KEY_COUNTRY_CODE = "countryCode"

        fun newInstance() = SelectCountryFragment()
    }
}
