package fr.lantabex.pulsar.accountssdk.ui.synthesis

import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A list of rows some of which are grouped ([Groupable]); [GroupableItemDecoration] spaces them
 * by what [itemAt] gives.
 */
open class GroupableRecyclerViewAdapter<T>(items: List<T> = emptyList()) : GenericRecyclerViewAdapter<T>(items) {

    /**
     * The model of the row at [position] (the row itself when it is no ItemAdapter).
     */
    fun itemAt(position: Int): Any? = items[position].let { if (it is ItemAdapter<*>) it.model else it }
}
