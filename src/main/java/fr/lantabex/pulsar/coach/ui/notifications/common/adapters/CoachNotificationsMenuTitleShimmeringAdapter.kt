/*
 * Binds a loading placeholder row in the notifications menu. The item adapter inflates the
 * shimmering section layout for a NotificationsShimmering model. On every bind it finds the
 * shimmer frame and starts its animation, and it never reads the model's contents.
 */
package fr.lantabex.pulsar.coach.ui.notifications.common.adapters

import androidx.core.view.ViewCompat
import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.ui.notifications.main.adapters.CoachNotificationsMainMenuEntry
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.shimmer.ShimmeringFrameLayout

internal class CoachNotificationsMenuTitleShimmeringAdapter(model: CoachNotificationsMainMenuEntry.NotificationsShimmering) :
    ItemAdapter<CoachNotificationsMainMenuEntry.NotificationsShimmering>(model, R.layout.coach_notifications_list_item_section_shimmering) {

    override fun BaseViewHolder.bindViewHolder() {
        // requireViewById throws when the inflated layout has no shimmer_layout, so a mismatched
        // layout fails at bind time instead of quietly skipping the animation.
        with(ViewCompat.requireViewById<ShimmeringFrameLayout>(itemView, R.id.shimmer_layout)) {
            startShimmer()
        }
    }

}
