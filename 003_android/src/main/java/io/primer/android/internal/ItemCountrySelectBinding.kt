package io.primer.android.internal

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of a country row (R.layout.item_country_select). */
internal class ItemCountrySelectBinding(private val rootView: LinearLayout, val tvName: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
