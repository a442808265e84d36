/*
 * Binds one order-in-error row, showing its operation id and type at all times and its amount,
 * date and optional error message only while the order is expanded. Tapping the caret flips that
 * order's own flag and reapplies visibility with a caret animation. When the list holds a single
 * order, every visibility update also reports the state to the screen through the callback, so the
 * toggle label follows the row. The error message needs both the expanded state and
 * displayErrorDetail.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors

import android.annotation.SuppressLint
import android.view.View
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysDetailOrderInErrorBinding
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import java.time.format.DateTimeFormatter

internal class OperationTraysViewDetailErrorsItemAdapter(
    orderItem: Order,
    private val displayErrorDetail: Boolean,
    private val isSingleListItem: Boolean,
    private val onClickCallback: (Boolean) -> Unit
) :
    ItemAdapter<Order>(
        orderItem,
        R.layout.operation_trays_detail_order_in_error
    ) {

    /**
     * The flag lives in the Order shared with the presenter's list, so it survives rebinds; the
     * presenter's screen-wide flag is not touched here.
     */
    private fun onRowClick(
        binding: OperationTraysDetailOrderInErrorBinding,
        animDuration: Long
    ) {
        // The flag flips first, then caret and visibility are applied from the new state.
        model.isExpanded = !model.isExpanded
        this@OperationTraysViewDetailErrorsItemAdapter.updateVisibility(
            binding,
            model,
            animDuration,
            isSingleListItem
        )
    }

    /**
     * The caret turns to 180 degrees when expanded and back to 0 when collapsed, over animDuration
     * milliseconds.
     */
    private fun updateVisibility(
        binding: OperationTraysDetailOrderInErrorBinding,
        order: Order,
        animDuration: Long,
        isSingleListItem: Boolean
    ) {
        binding.detailErrorOrderCaret.animate()
            .setDuration(animDuration)
            .rotation(if (order.isExpanded) 180F else 0F)
            .start()

        binding.detailErrorOrderAmount.visibility = if (order.isExpanded) View.VISIBLE else View.GONE
        binding.detailErrorOrderAmountValue.visibility = if (order.isExpanded) View.VISIBLE else View.GONE
        binding.detailErrorOrderDate.visibility = if (order.isExpanded) View.VISIBLE else View.GONE
        binding.detailErrorOrderDateValue.visibility = if (order.isExpanded) View.VISIBLE else View.GONE

        // Hidden when collapsed even if error detail is enabled, and always hidden when it is
        // disabled.
        binding.detailErrorOrderMessage.visibility =
            if (order.isExpanded && displayErrorDetail) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Runs on bind as well as on click, so rebinding a single row also resets the toggle
        // label.
        if (isSingleListItem) {
            onClickCallback(order.isExpanded)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun BaseViewHolder.bindViewHolder() {
        val binding = OperationTraysDetailOrderInErrorBinding.bind(itemView)

        // The platform's short animation time, in milliseconds.
        val animDuration =
            context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        // Setting rotation directly first means a bound row shows its final angle at once, and the
        // animation in updateVisibility then targets that same angle.
        binding.detailErrorOrderCaret.let { caretImage ->
            caretImage.rotation = if (model.isExpanded) 180F else 0F

            // Only the caret reacts to clicks, not the whole row.
            binding.detailErrorOrderCaret.setOnClickListener { onRowClick(binding, animDuration) }
        }

        // date
        binding.detailErrorOrderDateValue.text = model.model.date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

        // amount
        binding.detailErrorOrderAmountValue.text = ""
        // The text is cleared first so a recycled view never keeps another order's amount.
        model.model.amount?.let { amount ->
            val formattedAmount =
                Amount(
                    amount = amount,
                    currency = model.model.currency.orEmpty()
                ).formatted()

            // With a null amount this text stays empty. A missing currency becomes an empty
            // string.
            binding.detailErrorOrderAmountValue.text = formattedAmount
        }

        // operation ID
        val technicalIdStringResValue = R.string.operation_trays_view_detail_errors_operation_id
        // The operation id is placed into the string resource's format argument.
        binding.detailErrorOrderOperationId.text =
            stringFactoryOf(technicalIdStringResValue, model.model.technicalId.operationId).interpret(context)

        // operation type
        binding.detailErrorOrderType.text = context.getString(model.model.category.typeName)

        // transaction error
        binding.detailErrorOrderMessage.let { errorTextView ->
            if (displayErrorDetail) {
                errorTextView.text = model.model.error
                errorTextView.visibility = View.VISIBLE
            } else {
                errorTextView.text = ""
                // updateVisibility below then sets this view to GONE, since displayErrorDetail is
                // false.
                errorTextView.visibility = View.INVISIBLE
            }
        }

        // Runs last, so its visibility choices override the ones set above.
        updateVisibility(
            binding = binding,
            order = model,
            animDuration = animDuration,
            isSingleListItem = isSingleListItem
        )
    }
}
