/*
 * Binds a country row, showing its name in the theme's title color for the current dark mode. On
 * click it reports the item's code, not the item itself.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class ThemedItemViewHolder(
    private val binding: ItemBinding,
    private val theme: PrimerTheme,
    private val onItemSelect: (Any?) -> Unit
) : BaseViewHolder(binding.root) {

    override fun bind(item: CountryItem) = with(binding) {
        title.text = item.name

        title.setTextColor(
            theme.titleText.defaultColor.getColor(root.context, theme.isDarkMode)
        )
        itemView.setOnClickListener { onItemSelect(item.code) }
    }
}
