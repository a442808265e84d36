/*
 * Binds a category header row, showing the category's name and how many real operations it holds.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.adapter

import android.view.View
import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradayOperationsCategoryItemBinding
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.model.CategoryEntry
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class AccountsBlueIntradayOperationsCategoryAdapter(model: CategoryEntry) :
    ItemAdapter<CategoryEntry>(model, R.layout.accounts_blue_intraday_operations_category_item) {

    override fun BaseViewHolder.bindViewHolder() {
        AccountsBlueIntradayOperationsCategoryItemBinding.bind(itemView).apply {
            intradayOperationsItemCategoryName.text = model.name
            intradayOperationsItemCategoryNumber.text = model.count.toString()
            // The count is hidden when it is zero, as for a category holding only shimmering
            // placeholders, so such a header shows just its name.
            intradayOperationsItemCategoryNumber.visibility = if (model.count > 0) View.VISIBLE else View.GONE
        }
    }
}
