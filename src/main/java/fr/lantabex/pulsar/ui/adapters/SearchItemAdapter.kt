package fr.lantabex.pulsar.ui.adapters

import androidx.core.widget.doAfterTextChanged
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.ListItemSearchBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * The model of a search row at the top of a list: its hint, and whether it takes the focus when
 * first shown.
 */
interface SearchAdapterData {
    val hint: StringFactory
    val requiresFocusOnStart: Boolean
}

/**
 * A search field as a list row; each change of its text goes to [onSearch].
 */
class SearchItemAdapter<out T : SearchAdapterData>(
    model: T,
    private val onSearch: (String?) -> Unit
) : ItemAdapter<T>(model, R.layout.list_item_search) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemSearchBinding.bind(itemView)) {
            searchInput.hint = model.hint.interpret(context)
            // The row is bound again when the list is replaced: the field keeps its text and
            // reports only the user's changes.
            if (searchInput.tag == null) {
                searchInput.tag = true
                searchInput.doAfterTextChanged { onSearch(it?.toString()) }
                if (model.requiresFocusOnStart) searchInput.requestFocus()
            }
        }
    }
}
