/*
 * Renders a section header with a warning for any model that implements TitleWarningItemData. It
 * inflates the section-with-warning layout and fills its title and warning text views from the
 * model on every bind.
 */
package fr.lantabex.pulsar.coach.ui.notifications.common.adapters

import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.databinding.CoachNotificationsListItemSectionWithWarningBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class CoachNotificationsMenuTitleWarningAdapter<T : TitleWarningItemData>(model: T) :
    ItemAdapter<T>(model, R.layout.coach_notifications_list_item_section_with_warning) {
    override fun BaseViewHolder.bindViewHolder() {
        // bind wraps the already inflated itemView without inflating it again; a fresh binding is
        // created on each bind rather than cached in the holder.
        val itemBinding = CoachNotificationsListItemSectionWithWarningBinding.bind(itemView)
        itemBinding.title.setText(model.title)
        itemBinding.warningMessage.setText(model.warningMessage)
    }
}
