/*
 * Each menu entry is a subclass that fixes its title resource and header flag. The adapter binds
 * one entry to one row of transfer_main_menu_item and passes the entry back through onClick when
 * the row is tapped.
 */
package fr.lantabex.pulsar.transfer.ui.main.adapters

import android.widget.TextView
import androidx.annotation.StringRes
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * One entry of the transfer hub's menu, with its title; a title row (isHeader) is not clickable.
 */
sealed class TransferMenuEntryModel(@StringRes val title: Int, val isHeader: Boolean = false)

/**
 * These are plain classes, not data classes, so two instances are never equal. Tell entries apart
 * by type (for example, is Wero) rather than by equality.
 */
class History : TransferMenuEntryModel(R.string.transfer_menu_history)
class PayeeList : TransferMenuEntryModel(R.string.transfer_menu_payees)
class TransferLimits : TransferMenuEntryModel(R.string.transfer_menu_limits)
/**
 * Among the entries listed here, this is the only one with isHeader set to true.
 */
class AdditionalServicesTitle : TransferMenuEntryModel(R.string.transfer_menu_additional_services, isHeader = true)
class Wero : TransferMenuEntryModel(R.string.transfer_menu_wero)
class Paylib : TransferMenuEntryModel(R.string.transfer_menu_paylib)
class TransferLifeInsurance : TransferMenuEntryModel(R.string.transfer_menu_life_insurance)
class TransferWise : TransferMenuEntryModel(R.string.transfer_menu_wise)

/**
 * A menu row: its title, and onClick for entries that are not headers.
 */
internal class TransferMenuEntryAdapter(
    model: TransferMenuEntryModel,
    private val onClick: (TransferMenuEntryModel) -> Unit
) : ItemAdapter<TransferMenuEntryModel>(model, R.layout.transfer_main_menu_item) {

    /**
     * The cast needs the layout's root to be a TextView; any other root throws a
     * ClassCastException.
     */
    override fun BaseViewHolder.bindViewHolder() {
        (itemView as TextView).setText(model.title)
        itemView.isEnabled = !model.isHeader
        // Setting a listener makes the row clickable again, so this check is what keeps a header's
        // tap from ever reaching onClick.
        itemView.setOnClickListener { if (!model.isHeader) onClick(model) }
    }
}
