package fr.lantabex.pulsar.ui.recyclerview.genericadapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of every GenericRecyclerViewAdapter row; item adapters bind through itemView and
 * its context.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context
        get() = itemView.context
}
