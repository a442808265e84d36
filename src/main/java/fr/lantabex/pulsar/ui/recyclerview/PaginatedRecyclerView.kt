package fr.lantabex.pulsar.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that asks for its next page when its last row comes into sight. It asks once per row
 * count: a page that adds rows lets it ask again; [reload] lets it ask again from the start.
 */
class PaginatedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var onLoadNextPage: () -> Unit = {}
    private var askedAtCount = -1

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = layoutManager as? LinearLayoutManager ?: return
                val count = adapter?.itemCount ?: 0
                if (count > 0 && count != askedAtCount && manager.findLastVisibleItemPosition() >= count - 1) {
                    askedAtCount = count
                    onLoadNextPage()
                }
            }
        })
    }

    fun setOnLoadNextPage(listener: () -> Unit) {
        onLoadNextPage = listener
    }

    fun reload() {
        askedAtCount = -1
        scrollToPosition(0)
    }
}
