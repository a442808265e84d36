/*
 * Inflates this module's summary layout and hands its views to the base activity. The base
 * activity, driven by the presenter, fills them and runs the summary, confirmation and result
 * steps.
 */
package fr.lantabex.pulsar.transfer.ui.summary

import android.widget.Button
import fr.lantabex.pulsar.transfer.databinding.TransferSummaryBinding
import fr.lantabex.pulsar.transfer.ui.common.summary.TransferSummaryBaseActivity
import org.koin.android.ext.android.inject

/**
 * The summary, confirmation and result of a transfer created in this module, over the shared
 * summary screen.
 */
class TransferSummaryActivity :
    TransferSummaryBaseActivity<TransferSummaryContract.View, TransferSummaryContract.Presenter>(),
    TransferSummaryContract.View {

    override val presenter: TransferSummaryContract.Presenter by inject()

    /**
     * Inflated once, on first access, so every getter below returns views from the same binding.
     * NONE is used because it is only read on the main thread.
     */
    override val binding by lazy(LazyThreadSafetyMode.NONE) { TransferSummaryBinding.inflate(layoutInflater) }

    override val validateButton: Button get() = binding.transferSummaryValidate

    /**
     * Null tells the base activity that this screen has no deposit button.
     */
    override val depositButton: Button? get() = null

    override val detailCard get() = binding.transferSummaryDetailCard

    override val resultCard get() = binding.transferSummaryResultCard

    override val resultAppBar get() = binding.transferSummaryAppBar

    override val amountItem get() = binding.transferSummaryAmount

    override val sourceAccountLayout get() = binding.transferSummarySource

    override val targetAccountLayout get() = binding.transferSummaryTarget

    override val actionButtonsBinding get() = binding.transferSummaryActionButtons

    override val infoBox get() = binding.transferSummaryInfoBox

    override val scrollView get() = binding.transferSummaryScroll

    override val loadingBar get() = binding.transferSummaryLoader
}
