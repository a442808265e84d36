/*
 * Plays one tutorial step over a copy of the transfer menu screen. It inflates that screen's
 * layout, fills its list with menu rows, then runs substeps that highlight one row at a time with
 * a caption. populateContent builds the row list from the injected menu builder and must run
 * before showStep, which finds each substep's row by its type in that list. highlightMenuRow
 * focuses the row, shows its text and moves on after a fixed delay; a row that is absent or not
 * visible is skipped at once. The card substep shows a callout instead of a row.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps

import android.view.View

import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialStepContract
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialTemplateFragment
import fr.lantabex.pulsar.appcommonb2b.R
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.transferPresenterQualifier
import fr.lantabex.pulsar.sdk.ui.utils.highlighters.RectangularFocus
import fr.lantabex.pulsar.transferb2b.databinding.TransferB2bMainActivityBinding
import fr.lantabex.pulsar.transferb2b.domain.helper.TransferB2BMainMenuBuilder
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainRow
import fr.lantabex.pulsar.ui.adapters.HabilitationErrorItemAdapter
import fr.lantabex.pulsar.ui.adapters.LabelPictoBadgeItemAdapter
import fr.lantabex.pulsar.ui.adapters.LabelPictoItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.fadeIn
import fr.lantabex.pulsar.ui.utils.fadeOut

import org.koin.android.ext.android.inject

import timber.log.Timber

class NewNavigationB2BTransferStepFragment :
    TutorialTemplateFragment<NewNavigationB2BTransferStepFragment.Substeps, TransferB2bMainActivityBinding>() {

    /**
     * Koin resolves the presenter bound under transferPresenterQualifier.
     */
    override val presenter: TutorialStepContract.Presenter by inject(transferPresenterQualifier)

    /**
     * Lazy, so the layout is inflated on first access rather than when the fragment is
     * constructed.
     */
    override val binding: TransferB2bMainActivityBinding by lazy {
        TransferB2bMainActivityBinding.inflate(layoutInflater)
    }

    private val menuBuilder: TransferB2BMainMenuBuilder by inject()
    /**
     * Created once and reused; populateContent attaches it to the list and replaces its items.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()
    /**
     * Stays empty until populateContent runs, and showStep's index lookups read it.
     */
    private var rows: List<TransferB2BMainRow> = emptyList()

    /**
     * Maps each row type to an item adapter. Every click callback is an empty lambda, so tapping a
     * row during the tutorial does nothing. MissingHabilitations gets an error adapter that takes
     * no callback.
     */
    private fun createAdapter(item: TransferB2BMainRow): ItemAdapter<*> {
        return when (item) {
            is TransferB2BMainRow.Parafeur ->
                LabelPictoBadgeItemAdapter(
                    item,
                    {}
                )
            is TransferB2BMainRow.Parapheur ->
                LabelPictoItemAdapter(
                    item,
                    {}
                )
            is TransferB2BMainRow.Transfer ->
                LabelPictoItemAdapter(
                    item,
                    {}
                )
            is TransferB2BMainRow.DirectDebit ->
                LabelPictoItemAdapter(
                    item,
                    {}
                )
            is TransferB2BMainRow.PayeeManagement ->
                LabelPictoItemAdapter(
                    item,
                    {}
                )
            is TransferB2BMainRow.MissingHabilitations ->
                HabilitationErrorItemAdapter(
                    item
                )
        }
    }

    override fun populateContent() {
        // The order of this list fixes the indexes that showStep looks up, so populateContent must
        // run first; while rows is empty every lookup yields -1 and all row substeps are skipped.
        rows = listOfNotNull(
            TransferB2BMainRow.Parapheur(),
            menuBuilder.instantRow,
            menuBuilder.payeeRow,
            menuBuilder.sepaRow
        )
        // listOfNotNull drops any builder row that is null, so rows holds one to four entries,
        // with Parapheur always at index 0.
        binding.recyclerView.visibility = View.VISIBLE
        binding.recyclerView.adapter = adapter
        adapter.setItems(
            rows.map { createAdapter(it) }
        )

        // Marks bullet index 1 as the selected one.
        overlayBinding.progressBullets.setSelectedBulletIndex(1)
        overlayBinding.progressBullets.visibility = View.VISIBLE
        overlayBinding.progressBullets.translationY = -100f
        // The progress animation runs for one delay per row after the first. With four rows that
        // is 4000 × 3 = 12000 ms; with only Parapheur it is 0 ms.
        overlayBinding.progressBullets.animateProgress(NEXT_STEP_DELAY_MILLIS * (rows.size - 1)).start()
    }

    private fun highlightMenuRow(description: Int, itemIndexToFocus: Int) {
        // indexOfFirst gives -1 when no row has the wanted type, so the substep advances without
        // showing any text.
        if (itemIndexToFocus < 0) {
            nextStep()
        } else {
            try {
                // Throws IndexOutOfBoundsException when the row cannot be focused; the catch below
                // logs this and advances.
                val focus: RectangularFocus = binding.recyclerView.focusOnItem(itemIndexToFocus)
                // Place the title just below the focused row
                overlayBinding.tutoTitle.y = (focus.top + focus.height + tutoTitleMargin()).toFloat()
                showTutoText(description)
                // After 4000 ms the title is hidden and the next substep starts, which chains the
                // row substeps together.
                runDelayed(NEXT_STEP_DELAY_MILLIS) {
                    hideTutoTitle()
                    nextStep()
                }
            } catch (e: IndexOutOfBoundsException) {
                Timber.w("Item is not visible")
                nextStep()
            }
        }
    }

    private fun showTutoText(text: Int) {
        overlayBinding.run {
            // Fades the indicator out only if it is showing, so a hidden indicator is left as it
            // is.
            if (tutoIndicator.visibility == View.VISIBLE) {
                tutoIndicator.fadeOut().start()
            }
            tutoTitle.setText(text)
            tutoTitle.fadeIn().start()
            // Hides the bubble so only the title text is shown for a row highlight.
            tutoBubble.visibility = View.GONE
        }
    }

    private fun hideTutoTitle() {
        overlayBinding.tutoTitle.visibility = View.GONE
    }

    /**
     * Unlike the row substeps, this schedules no delayed nextStep.
     */
    private fun showCardStep() {
        showCallout(
            R.string.new_navigation_b2b_card_step,
            TutorialTemplateFragment.ArrowPosition.CENTER
        )
        highlightView(R.id.navigation_card, true)
    }

    override fun showStep(step: Substeps) {
        when (step) {
            Substeps.SHOW_TRANSFER -> {
                highlightMenuRow(
                    R.string.new_navigation_b2b_transfer_step,
                    rows.indexOfFirst { it is TransferB2BMainRow.Transfer }
                )
            }
            Substeps.SHOW_DIRECT_DEBIT -> {
                highlightMenuRow(
                    R.string.new_navigation_b2b_direct_debit_step,
                    rows.indexOfFirst { it is TransferB2BMainRow.DirectDebit }
                )
            }
            Substeps.SHOW_PAYEE -> {
                highlightMenuRow(
                    R.string.new_navigation_b2b_payee_step,
                    rows.indexOfFirst { it is TransferB2BMainRow.PayeeManagement }
                )
            }
            Substeps.SHOW_CARD -> showCardStep()
        }
    }

    /**
     * SHOW_CARD is the only substep that does not depend on rows.
     */
    enum class Substeps {
        SHOW_TRANSFER,
        SHOW_DIRECT_DEBIT,
        SHOW_PAYEE,
        SHOW_CARD,
    }

    companion object {

        /**
         * Sets both each row's display time and the per-row share of the progress bullet
         * animation.
         */
        private const val NEXT_STEP_DELAY_MILLIS = 4_000L
    }
}
