package io.primer.android.internal

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.ui.settings.PrimerTheme

/** A row of the country list: the country's flag and name; a tap selects its code. */
internal class CountryViewHolder(
    private val binding: ItemCountrySelectBinding,
    private val theme: PrimerTheme,
    private val onItemSelect: (CountryCode) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CountryCodeItem) {
        binding.tvName.text = item.displayLabel
        binding.tvName.setTextColor(theme.titleText.defaultColor.getColor(binding.root.context, theme.isDarkMode))
        binding.root.setOnClickListener { onItemSelect(item.code) }
    }
}

/** Rows are the same country when their codes are. */
internal object CountryDiffCallback : DiffUtil.ItemCallback<CountryCodeItem>() {
    override fun areItemsTheSame(oldItem: CountryCodeItem, newItem: CountryCodeItem) = oldItem.code == newItem.code
    override fun areContentsTheSame(oldItem: CountryCodeItem, newItem: CountryCodeItem) = oldItem == newItem
}
