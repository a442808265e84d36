/*
 * Renders one DocumentRowMockData into the label, sublabel and picto row layout. On each bind it
 * attaches a view binding to the holder's existing item view, then fills the icon, label and
 * sublabel from the model's resource ids.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps

import androidx.core.view.isVisible
import fr.lantabex.pulsar.appcommonb2b.R
import fr.lantabex.pulsar.ui.databinding.ListItemLabelSublabelPictoBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

public class EDocumentMenuItemAdapter(model: DocumentRowMockData) : ItemAdapter<DocumentRowMockData>(model, R.layout.list_item_label_sublabel_picto) {

    override fun BaseViewHolder.bindViewHolder() {
        // bind() attaches to the already inflated item view rather than inflating a new one.
        val itemRowBinding = ListItemLabelSublabelPictoBinding.bind(itemView)
        // Visibility is set on every bind, so a recycled row always shows its icon.
        itemRowBinding.picto.isVisible = true
        itemRowBinding.picto.setImageResource(model.iconRes)
        itemRowBinding.label.setText(model.labelRes)
        itemRowBinding.sublabel.setText(model.descriptionRes)
    }
}
