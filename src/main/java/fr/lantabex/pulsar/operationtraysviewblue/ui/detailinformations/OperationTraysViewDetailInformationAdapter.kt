/*
 * Recycler adapter over detail-menu entries, each wrapped in an item adapter.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter

internal class OperationTraysViewDetailInformationAdapter : GenericRecyclerViewAdapter<ItemAdapter<OperationTraysViewDetailMenuEntry>>() {
    /**
     * The item id is the wrapped entry's id: a content hash for deposit items, and stableId for
     * sections.
     */
    override fun getItemId(position: Int): Long =
            items[position].model.id
}
