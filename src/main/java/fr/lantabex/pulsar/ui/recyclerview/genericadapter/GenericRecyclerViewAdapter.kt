package fr.lantabex.pulsar.ui.recyclerview.genericadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose rows are ItemAdapters: each row's layout is its view type, and
 * binding is left to the row. T is the row type the owner keeps; every row must be an
 * ItemAdapter.
 */
open class GenericRecyclerViewAdapter<T>(items: List<T> = emptyList()) :
    RecyclerView.Adapter<BaseViewHolder>() {

    var items: List<T> = items
        private set

    /**
     * Replaces every row with items.
     */
    @Suppress("NotifyDataSetChanged")
    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Appends items after the current rows.
     */
    fun addItems(items: List<T>) {
        val start = this.items.size
        this.items = this.items + items
        notifyItemRangeInserted(start, items.size)
    }

    private fun itemAdapterAt(position: Int) = items[position] as ItemAdapter<*>

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = itemAdapterAt(position).layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        itemAdapterAt(position).bind(holder)
    }
}
