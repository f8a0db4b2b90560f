/*
 * Shows country codes in a RecyclerView list. Each row is inflated from item_country_select,
 * wrapped in a binding and handed to a view holder along with the theme and the selection
 * callback. CountryDiffCallback compares items when the list changes.
 */
package io.primer.android.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.R
import io.primer.android.ui.settings.PrimerTheme

internal class CountrySelectAdapter(
    private val onItemSelect: (CountryCode) -> Unit,
    private val theme: PrimerTheme
) : ListAdapter<CountryCodeItem, CountryViewHolder>(
    CountryDiffCallback
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_country_select, parent, false)
        // If the layout has no tvName view, creation stops at once with an error that names the
        // missing resource.
        val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tvName)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvName)
            )
        // The cast requires the layout's root view to be a LinearLayout; any other root throws
        // ClassCastException.
        val binding = ItemCountrySelectBinding(view as LinearLayout, tvName)
        return CountryViewHolder(binding, theme, onItemSelect)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) = holder.bind(getItem(position))
}
