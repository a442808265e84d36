/*
 * Binds one validator into a list row. It sets the name text and picks a label, text color and
 * background for the action text view from the validation status.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewDetailValidatorItemBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewValidatorStatus
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.resolveColor
import androidx.core.content.ContextCompat

class OperationTraysViewDetailValidatorsItemAdapter(
    validatorItem: OperationTraysViewDetailValidator
) : ItemAdapter<OperationTraysViewDetailValidator>(validatorItem, R.layout.operation_trays_view_detail_validator_item) {

    /**
     * The constructor argument is kept here too, and the status switch reads it from this field.
     */
    private val validator: OperationTraysViewDetailValidator = validatorItem

    override fun BaseViewHolder.bindViewHolder() {
        val binding: OperationTraysViewDetailValidatorItemBinding =
            OperationTraysViewDetailValidatorItemBinding.bind(itemView)

        binding.validatorInfoTextView.text = model.name

        // VALIDATED and DELETED share text color attribute b and drawable h and differ only in
        // label. PENDING uses its own attribute c and drawable g.
        when (validator.validationStatus) {
            OperationTraysViewValidatorStatus.PENDING -> {
                binding.validatorActionTextView.run {
                    text = context.resources.getString(R.string.b)
                    setTextColor(resolveColor(context, R.attr.c))
                    background = ContextCompat.getDrawable(context, R.drawable.g)
                }
            }

            OperationTraysViewValidatorStatus.VALIDATED -> {
                binding.validatorActionTextView.run {
                    text = context.resources.getString(R.string.S)
                    setTextColor(resolveColor(context, R.attr.b))
                    background = ContextCompat.getDrawable(
                        context,
                        R.drawable.h
                    )

                }
            }
            OperationTraysViewValidatorStatus.DELETED -> {
                binding.validatorActionTextView.run {
                    text = context.resources.getString(R.string.P)
                    setTextColor(resolveColor(context, R.attr.b))
                    background = ContextCompat.getDrawable(
                        context,
                        R.drawable.h
                    )

                }
            }
            // Binding a row whose status is UNKNOWN throws IllegalStateException, which stops the
            // bind. Any status not listed falls to else and leaves the action view as it was.
            OperationTraysViewValidatorStatus.UNKNOWN -> {
                error("Validation status unknown")
            }
            else -> Unit
        }
    }
}
