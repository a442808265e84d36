/*
 * Binds one WrapperUIModel row to the list-item layout: it fills the label, id and owner texts,
 * shows the picto only when one is present, and passes clicks on the row, with its UI model, to
 * onClick.
 */
package fr.lantabex.pulsar.insurancesb2b.ui.main.adapters

import android.view.View
import fr.lantabex.pulsar.insurancesb2b.R
import fr.lantabex.pulsar.insurancesb2b.databinding.InsurancesB2bMainListItemBinding
import fr.lantabex.pulsar.insurancesb2b.ui.main.InsuranceB2BUiModel
import fr.lantabex.pulsar.insurancesb2b.ui.main.adapters.InsuranceB2BMainListRow.WrapperUIModel
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class InsuranceB2BListItemAdapter(
    model: WrapperUIModel,
    private val onClick: Function1<InsuranceB2BUiModel, Unit>
) : ItemAdapter<WrapperUIModel>(
    model,
    R.layout.insurances_b2b_main_list_item
) {
    override fun BaseViewHolder.bindViewHolder() {
        InsurancesB2bMainListItemBinding.bind(itemView).run {
            label.text = model.insuranceUiModel.label
            id.text = model.insuranceUiModel.id
            owner.text = model.insuranceUiModel.owner
            // Visibility is set for both cases, so a reused view that last showed a picto hides it
            // when this row has none.
            picto.visibility = if (model.insuranceUiModel.picto != null) View.VISIBLE else View.GONE
            model.insuranceUiModel.picto?.let { picto.setImageResource(it) }
            // The listener is replaced on each bind, so it always reports the model bound last.
            root.setOnClickListener { onClick(model.insuranceUiModel) }
        }
    }
}
