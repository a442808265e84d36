package fr.lantabex.pulsar.ui.recyclerview.genericadapter

import androidx.annotation.LayoutRes

/**
 * One row of a GenericRecyclerViewAdapter: the model it shows and the layout it is inflated from.
 * The layout is also the row's view type, so rows sharing a layout share recycled views.
 * Subclasses fill the inflated view in [bindViewHolder].
 */
abstract class ItemAdapter<out T>(
    private val rawModel: Any?,
    @LayoutRes val layout: Int
) {

    @Suppress("UNCHECKED_CAST")
    val model: T
        get() = rawModel as T

    /**
     * Binds this row's model into holder.
     */
    fun bind(holder: BaseViewHolder) = holder.bindViewHolder()

    protected abstract fun BaseViewHolder.bindViewHolder()
}
