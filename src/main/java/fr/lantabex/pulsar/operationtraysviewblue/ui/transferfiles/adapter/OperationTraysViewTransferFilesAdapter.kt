/*
 * Fills one row of a transfer-files list from an operation model: the category label, formatted
 * date, operation id, delivery counts and a progress percentage. The percentage is shown both as
 * text and on an animated indicator. The row layout and the model are handed to ItemAdapter, and
 * bindViewHolder reads the model's fields through `with(model)`.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles.adapter

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewTransferFilesItemBinding
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationModel
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.percentOf
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class OperationTraysViewTransferFilesAdapter constructor(model: OperationTraysViewOperationModel) :
    ItemAdapter<OperationTraysViewOperationModel>(
        model,
        R.layout.operation_trays_view_transfer_files_item
    ) {

    override fun BaseViewHolder.bindViewHolder() {
        val binding = OperationTraysViewTransferFilesItemBinding.bind(itemView)
        with(model) {
            // A null initial count becomes 0, so the string formatting and percentOf always
            // receive an Int.
            val deliveryCountInitial = deliveriesCountInitial ?: 0

            binding.category.text = categoryLabel.interpret(context)
            binding.date.text = context.getString(R.string.operation_trays_view_transfer_files_date)
                .format(date.format(DateFormatter.defaultFormatter()))
            binding.operationId.text = context.getString(R.string.operation_trays_view_transfer_files_operation_id)
                .format(technicalId.operationId)
            // The current count fills the first placeholder and the initial count the second, so 3
            // and 10 fill them in that order.
            binding.deliveriesCount.text = context.getString(R.string.operation_trays_view_transfer_files_deliveries)
                .format(deliveriesCount, deliveryCountInitial)

            // Computed once and reused, so the text and the indicator always show the same value.
            val progression = deliveriesCount.percentOf(deliveryCountInitial)
            binding.progression.text = context.getString(R.string.operation_trays_view_transfer_files_progression)
                .format(progression.toString())
            // true animates the indicator from its previous value instead of jumping to the new
            // one.
            binding.progressIndicator.setProgressCompat(progression, true)
        }
    }

    companion object
}
