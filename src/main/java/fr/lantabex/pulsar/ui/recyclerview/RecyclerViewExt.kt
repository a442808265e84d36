package fr.lantabex.pulsar.ui.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the list a vertical LinearLayoutManager unless it already has a layout manager.
 */
fun RecyclerView.configureLayoutManager() {
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context)
    }
}
