/*
 * Renders one row of the intraday operations filter list and turns a click on it into a new filter
 * entry passed to the callback. A click never edits the bound entry: it builds a copy with an
 * updated selection list and hands that copy to the callback. The row whose label equals the
 * localized "all" string clears the selection and is ticked only when nothing is selected. Every
 * other row toggles its own filter id and is ticked while that id is in the selection.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.adapter

import android.view.View

import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradayOperationsFilterItemBinding
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.model.AccountsBlueIntradayOperationFilterEntry
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class AccountsBlueIntradayOperationsFilterAdapter(
    model: AccountsBlueIntradayOperationFilterEntry,
    private val callback: (AccountsBlueIntradayOperationFilterEntry) -> Unit
) : ItemAdapter<AccountsBlueIntradayOperationFilterEntry>(
    model,
    R.layout.accounts_blue_intraday_operations_filter_item
) {
    // Removes the category when already selected, adds it otherwise
    private fun toggleCategory(category: String): List<String> {
        val categories = model.operationsTypeFilter
        return when (category) {
            in categories -> categories.minus(category)
            else -> categories.plus(category)
        }
    }

    private fun onCategoryClick(view: View) {
        with(
            model
        ) {
            // The copy keeps this row's filter and swaps only the selection list, so every row
            // bound to the old selection still shows the old ticks until it is rebound.
            val newItem = copy(
                operationsTypeFilter = toggleCategory(
                    operationFilter.id
                )
            )
            callback(newItem)
        }
    }

    private fun onClearClick(view: View) {
        with(model) {
            for (category in operationsTypeFilter) {
                operationsTypeFilter.minus(category)
            }
            // An empty selection is what marks the "all" row as ticked in bindViewHolder.
            val newItem = copy(operationsTypeFilter = emptyList())
            callback(newItem)
        }
    }

    override fun BaseViewHolder.bindViewHolder() {
        val binding = AccountsBlueIntradayOperationsFilterItemBinding.bind(itemView)
        when (val item = model) {
            else -> {
                binding.intradayOperationsFilterItemLabel.text = item.operationFilter.label
                // The "all" row is found by comparing its display label with a localized string,
                // not by id. A category whose label happens to equal that text would act as the
                // "all" row.
                if (item.operationFilter.label == context.getString(R.string.accounts_blue_intraday_operations_filter_all)) {
                    binding.intradayOperationsFilterItemSelectedTick.visibility =
                        if (item.operationsTypeFilter.isEmpty()) View.VISIBLE else View.GONE
                    itemView.setOnClickListener { onClearClick(it) }
                } else {
                    binding.intradayOperationsFilterItemSelectedTick.visibility =
                        if (item.operationsTypeFilter.contains(item.operationFilter.id)) View.VISIBLE else View.GONE
                    itemView.setOnClickListener { onCategoryClick(it) }
                }
            }
        }
    }

}
