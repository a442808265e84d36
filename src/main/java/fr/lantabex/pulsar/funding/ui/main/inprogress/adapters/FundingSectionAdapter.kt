/*
 * Binds a collapsible section header into funding_list_item_section. The title is resolved from
 * its StringFactory, and the toggle icon is shown or hidden according to the row's grouping. Only
 * the toggle button is clickable, and it calls onToggled with no data. The icon shows the TOP
 * state or the other state.
 */
package fr.lantabex.pulsar.funding.ui.main.inprogress.adapters

import android.view.View
import androidx.annotation.DrawableRes
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.accountssdk.ui.synthesis.Grouping
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.databinding.FundingListItemSectionBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class FundingSectionAdapter(
    model: FundingTypeRow.FundingSection,
    private val onToggled: () -> Unit
) : ItemAdapter<FundingTypeRow.FundingSection>(model, R.layout.funding_list_item_section) {
    override fun BaseViewHolder.bindViewHolder() {
        with(FundingListItemSectionBinding.bind(itemView)) {
            sectionTitle.text = model.name.interpret(context)
            // NONE hides the toggle; every other grouping, COLLAPSED included, keeps it visible.
            toggle.visibility = when (model.grouping) {
                Grouping.NONE -> View.GONE
                else -> View.VISIBLE
            }
            toggle.setImageResource(toggleIconRes)
            InstrumentationCallbacks.setOnClickListenerCalled(toggle, ::onToggleClicked)
        }
    }

    private fun onToggleClicked(view: View) {
        onToggled()
    }

    /**
     * TOP gets the top icon; every other grouping, COLLAPSED included, gets the default icon.
     */
    @get:DrawableRes
    val toggleIconRes: Int
        get() {
            return if (model.grouping == Grouping.TOP) {
                R.drawable.ic_section_toggle_top
            } else {
                R.drawable.ic_section_toggle
            }
        }
}
