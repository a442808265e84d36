/*
 * Fills one order row from the wrapped Order: type and label always, an account line and a
 * coloured amount for every category except beneficiary additions, a checkbox only in selection
 * mode, and a delivery summary only when an error count is present. bindViewHolder sets every
 * visibility and both listeners on each bind, so a recycled view does not keep the previous
 * order's state. The checkbox write-back changes the shared Order's selected flag before calling
 * listenerOnCheckChange, so the callback reads the new value.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist

import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewItemOperationBinding
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.resolveColor

/**
 * Binds one Order row. Taps open the order only outside selection mode, and checkbox toggles write
 * back into model.selected.
 */
internal class OperationTraysViewOperationItemAdapter(
    orderItem: Order,
    private val listenerOnClick: (order: Order) -> Unit = {},
    private val listenerOnCheckChange: (order: Order) -> Unit = {},
    private val selecting: Boolean
) : ItemAdapter<Order>(orderItem, R.layout.operation_trays_view_item_operation) {

    override fun BaseViewHolder.bindViewHolder() {
        val binding = OperationTraysViewItemOperationBinding.bind(itemView)
        // category.typeName is used as a string resource id, not as display text.
        binding.operationTraysViewItemOrderType.text = itemView.context.getString(model.model.category.typeName)
        binding.operationTraysViewItemOrderLabel.text = model.model.label

        // Beneficiary additions show the raw account and no amount; every other category formats
        // the account through a string template and requires both amount and currency.
        if (model.model.category.isBeneficiaryAddition) {
            binding.operationTraysViewItemOrderAccount.text = model.model.account
        } else {
            binding.operationTraysViewItemOrderAccount.text =
                itemView.context.getString(R.string.operation_trays_view_item_order_account, model.model.account)
            // A null amount or currency throws IllegalStateException during bind instead of
            // leaving the amount blank.
            val amount = Amount(
                amount = model.model.amount
                    ?: throw IllegalStateException("Amount is requiered"),
                currency = model.model.currency
                    ?: throw IllegalStateException("Currency is requiered")
            )
            binding.operationTraysViewItemOrderAmount.text = amount.formatted(true)

            // Only strictly positive amounts get colorPositive: 12.5 is positive, while 0 or -3
            // use colorTextPrimary. The !! cannot fail here because a null amount already threw
            // above.
            binding.operationTraysViewItemOrderAmount.setTextColor(
                resolveColor(context, 
                    if (model.model.amount!! > 0) {
                        R.attr.colorPositive
                    } else {
                        R.attr.colorTextPrimary
                    }
                )
            )
        }

        // Set on every bind, so a view reused from a non-beneficiary row hides its stale amount.
        binding.operationTraysViewItemOrderAmount.isVisible = !model.model.category.isBeneficiaryAddition

        // Taps go through startOrderIfNotSelecting, so they are ignored while the list is in
        // selection mode.
        itemView.setOnClickListener {
            startOrderIfNotSelecting()
        }

        binding.operationTraysViewItemOrderCheckbox.run {
            isVisible = selecting

            // The old listener is removed first so that restoring isChecked does not fire the
            // previous binding's listener, which would write into another order and send a
            // spurious callback.
            setOnCheckedChangeListener(null)
            isChecked = model.selected

            // The model is updated before listenerOnCheckChange runs, so the listener sees the
            // toggled state.
            setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
                model.selected = isChecked
                listenerOnCheckChange(model)
            }
        }

        // A null count means no delivery data: the arrow, totals, error text and icon are all
        // hidden.
        val errorCount = model.model.deliveriesInErrorCount
        binding.operationTraysViewItemOrderArrow.isVisible = errorCount != null

        if (errorCount != null) {
            // deliveriesCount both chooses the plural form and fills the placeholder.
            binding.operationTraysViewItemTotalDeliveries.text =
                context.resources.getQuantityString(
                    R.plurals.operation_trays_view_total_deliveries,
                    model.model.deliveriesCount,
                    model.model.deliveriesCount
                )

            // Any count above zero shows that count with the error icon in colorError, so 3 shows
            // the error string with 3. Exactly zero shows the no-error text with the ok icon
            // tinted colorPositive.
            if (errorCount > 0) {
                binding.operationTraysViewItemInErrorDeliveries.text = binding.operationTraysViewItemInErrorDeliveries.context.resources.getString(R.string.operation_trays_view_in_error_deliveries, errorCount)
                binding.operationTraysViewItemInErrorDeliveries.setTextColor(resolveColor(binding.operationTraysViewItemInErrorDeliveries.context, R.attr.colorError))
                binding.operationTraysViewItemInErrorDeliveriesIcon.setImageDrawable(ContextCompat.getDrawable(binding.operationTraysViewItemInErrorDeliveriesIcon.context, R.drawable.ic_deliveries_error))
                binding.operationTraysViewItemInErrorDeliveriesIcon.setColorFilter(resolveColor(binding.operationTraysViewItemInErrorDeliveriesIcon.context, R.attr.colorError))
            } else {
                binding.operationTraysViewItemInErrorDeliveries.text = binding.operationTraysViewItemInErrorDeliveries.context.resources.getString(R.string.operation_trays_view_no_error_deliveries)
                binding.operationTraysViewItemInErrorDeliveries.setTextColor(resolveColor(binding.operationTraysViewItemInErrorDeliveries.context, R.attr.colorTextPrimary))
                binding.operationTraysViewItemInErrorDeliveriesIcon.setImageDrawable(ContextCompat.getDrawable(binding.operationTraysViewItemInErrorDeliveriesIcon.context, R.drawable.ic_deliveries_ok))
                binding.operationTraysViewItemInErrorDeliveriesIcon.setColorFilter(resolveColor(binding.operationTraysViewItemInErrorDeliveriesIcon.context, R.attr.colorPositive))
            }
        }

        binding.operationTraysViewItemTotalDeliveries.isVisible = errorCount != null
        binding.operationTraysViewItemInErrorDeliveries.isVisible = errorCount != null
        binding.operationTraysViewItemInErrorDeliveriesIcon.isVisible = errorCount != null
    }

    // selecting is fixed at construction, so a change of mode takes effect only through newly
    // built adapters.
    private fun startOrderIfNotSelecting() {
        if (!selecting) {
            listenerOnClick(model)
        }
    }
}
