/*
 * Base RecyclerView holder: subclasses must implement bind for a ListItem and may override unbind.
 */
package io.primer.android.internal

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun unbind() {
        // do nothing by default
    }

    abstract fun bind(item: ListItem)
}
