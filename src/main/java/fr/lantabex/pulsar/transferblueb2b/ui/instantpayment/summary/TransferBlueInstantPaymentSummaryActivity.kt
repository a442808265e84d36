/*
 * Shows the instant payment summary screen by mapping the shared base activity's abstract views
 * onto this screen's generated binding. The presenter is injected by Koin. Once the fee is known,
 * the presenter calls showSummary, which reveals the summary block and writes each row. Optional
 * rows fall back to NOT_APPLICABLE when their text interprets as empty.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.summary

import fr.lantabex.pulsar.transfer.databinding.TransferSummaryActionButtonsContainerBinding

import android.view.View
import android.widget.Button

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.transfer.ui.common.summary.TransferSummaryBaseActivity
import fr.lantabex.pulsar.transferblueb2b.databinding.Transferblueb2bSummaryBinding
import fr.lantabex.pulsar.ui.widget.InfoBox

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject

class TransferBlueInstantPaymentSummaryActivity :
        TransferSummaryBaseActivity<TransferBlueInstantPaymentSummaryContract.View, TransferBlueInstantPaymentSummaryContract.Presenter>(), TransferBlueInstantPaymentSummaryContract.View {

    /**
     * Inflated once on first access; LazyThreadSafetyMode.NONE skips locking, so reads must stay
     * on a single thread such as the UI thread.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) { Transferblueb2bSummaryBinding.inflate(layoutInflater) }

    override val presenter: TransferBlueInstantPaymentSummaryContract.Presenter by inject()

    override val binding get() = viewBinding

    /**
     * Binds the included action-button layout each time it is read, returning a new binding object
     * over the same views.
     */
    override val actionButtonsBinding get() = TransferSummaryActionButtonsContainerBinding.bind(binding.transferBlueSummaryActionButtonsLayout.root)

    override val resultCard get() = binding.summaryActionButtonsContent

    override val amountItem get() = binding.transferSummaryContent.transferSummaryAmount

    override val resultAppBar get() = binding.appbar

    override val sourceAccountLayout get() = binding.transferSummaryContent.transferSummaryDebtor

    override val targetAccountLayout get() = binding.transferSummaryContent.transferSummaryCreditor

    override val detailCard get() = binding.makeTransferButtonContainer

    /**
     * Null because this screen has no deposit button; the info box further down is null for the
     * same reason.
     */
    override val depositButton: Button? get() = null

    override val validateButton: Button get() = binding.makeTransferButton

    override val scrollView get() = binding.scrollContent

    override val infoBox: InfoBox? get() = null

    override val loadingBar get() = binding.transferLoader

    override fun showSummary(
            motif: StringFactory,
            beneficiaryRef: StringFactory,
            categoryPurpose: StringFactory,
            instruction: StringFactory,
            feeAmount: StringFactory
    ) {
        binding.transferSummaryContent.root.visibility = View.VISIBLE
        binding.transferSummaryContent.transferSummaryMotif.value = motif.interpret(this)
        // Empty optional values become NOT_APPLICABLE, so an instruction that interprets to an
        // empty string shows as "-". Motif and fees are written as interpreted, even when empty.
        binding.transferSummaryContent.transferSummaryBeneficiaryReference.value =
                beneficiaryRef.interpret(this).takeIf { it.isNotEmpty() } ?: NOT_APPLICABLE
        binding.transferSummaryContent.transferSummaryCategoryPurpose.value =
                categoryPurpose.interpret(this).takeIf { it.isNotEmpty() } ?: NOT_APPLICABLE
        binding.transferSummaryContent.transferSummaryInstruction.value =
                instruction.interpret(this).takeIf { it.isNotEmpty() } ?: NOT_APPLICABLE
        binding.transferSummaryContent.transferSummaryFees.value = feeAmount.interpret(this)
    }
}
