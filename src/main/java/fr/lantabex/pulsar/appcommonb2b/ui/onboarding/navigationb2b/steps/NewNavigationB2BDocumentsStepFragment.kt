/*
 * Runs one onboarding tutorial step over a documents menu filled with four fixed sample rows,
 * walking through three substeps that the template hands to showStep. The template fills the
 * content through populateContent and then shows each substep in turn. INIT highlights the cards
 * and moves on by itself after a fixed delay. The next two substeps show a hint and then a callout
 * on the contact entry.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps

import android.view.View
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialStepContract
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialTemplateFragment
import fr.lantabex.pulsar.appcommonb2b.R
import fr.lantabex.pulsar.appcommonb2b.databinding.EdocumentsMenuBinding
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.documentsPresenterQualifier
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import org.koin.android.ext.android.inject

class NewNavigationB2BDocumentsStepFragment :
    TutorialTemplateFragment<NewNavigationB2BDocumentsStepFragment.Substeps, EdocumentsMenuBinding>() {

    companion object {
        /**
         * Time in milliseconds (two seconds) that the card highlight stays on screen before
         * showCards moves to the next substep.
         */
        private const val CONTEXT_HIGHLIGHT_DEBOUNCE_MS = 2_000L
    }

    /**
     * Resolved through Koin under documentsPresenterQualifier, so this step gets the presenter
     * bound to that qualifier rather than any other TutorialStepContract.Presenter.
     */
    private val presenterLazy: TutorialStepContract.Presenter by inject(qualifier = documentsPresenterQualifier)

    /**
     * Inflated once, on first access, and then handed out by the binding override below.
     */
    private val bindingLazy by lazy { EdocumentsMenuBinding.inflate(layoutInflater) }

    /**
     * Stays empty until populateContent fills it.
     */
    private var documents: List<DocumentRowMockData> = emptyList()

    private fun showCards() {
        highlightView(R.id.new_navigation_documents_cards)
        runDelayed {
            // Example: with a header height of 100 and highlightPadding 8, the focus moves left
            // edge +8, top −66, right −16 and bottom +50.
            val focus = binding.recyclerViewEDocumentsMenuItem.focusOn()
            // Widen the focus vertically around the header and tighten it horizontally
            showFocus(
                focus.copy(
                    left = focus.left + highlightPadding,
                    top = focus.top - binding.header.getHeight() / 2 - highlightPadding * 2,
                    right = focus.right - 2 * highlightPadding,
                    bottom = focus.bottom + binding.header.getHeight() / 2
                )
            )
        }
        // Scheduled apart from the focus block above, so the step advances after the debounce even
        // if the focus block has not run yet.
        runDelayed(CONTEXT_HIGHLIGHT_DEBOUNCE_MS) { nextStep() }
    }

    override fun showStep(step: Substeps) {
        when (step) {
            // Only INIT advances on its own; SHOW_DESCRIPTION and SHOW_CONTACT wait for the
            // template.
            Substeps.INIT              -> showCards()
            Substeps.SHOW_DESCRIPTION  -> showHint(
                R.string.new_navigation_documents_description_text,
                null,
                R.id.new_navigation_documents_description
            )
            Substeps.SHOW_CONTACT      -> showContact()
        }
    }

    private fun showContact() {
        // The tutorial title is hidden so that only the callout text is shown for this substep.
        templateBinding.tutorialOverlay.tutoTitle.setVisibility(View.GONE)
        showCallout(
            R.string.new_navigation_documents_contact_text,
            TutorialTemplateFragment.ArrowPosition.RIGHT,
        )
        highlightView(R.id.new_navigation_documents_contact, true)
    }

    override fun populateContent() {
        // This step selects bullet 3; the extra menu step after it selects bullet 4.
        overlayBinding.progressBullets.setSelectedBulletIndex(3)
        documents = listOf(
            DocumentRowMockData(
                labelRes = R.string.documents_mock_first_label,
                descriptionRes = R.string.documents_mock_first_description,
                iconRes = R.drawable.documents_mock_first_icon
            ),
            DocumentRowMockData(
                labelRes = R.string.documents_mock_second_label,
                descriptionRes = R.string.documents_mock_second_description,
                iconRes = R.drawable.documents_mock_second_icon
            ),
            DocumentRowMockData(
                labelRes = R.string.documents_mock_third_label,
                descriptionRes = R.string.documents_mock_third_description,
                iconRes = R.drawable.documents_mock_third_icon
            ),
            DocumentRowMockData(
                labelRes = R.string.documents_mock_fourth_label,
                descriptionRes = R.string.documents_mock_fourth_description,
                iconRes = R.drawable.documents_mock_fourth_icon
            ),
        )

        // Each sample row is wrapped in its own EDocumentMenuItemAdapter, in list order.
        binding.recyclerViewEDocumentsMenuItem.adapter =
            GenericRecyclerViewAdapter(documents.map(::EDocumentMenuItemAdapter))
    }

    /**
     * Declaration order sets the order in which showStep receives the substeps.
     */
    enum class Substeps {
        INIT, SHOW_DESCRIPTION, SHOW_CONTACT
    }

    override val binding: EdocumentsMenuBinding
        get() = bindingLazy
    override val presenter: TutorialStepContract.Presenter
        get() = presenterLazy
}
