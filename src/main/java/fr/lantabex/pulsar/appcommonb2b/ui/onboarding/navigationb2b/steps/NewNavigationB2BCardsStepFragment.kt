/*
 * Shows a tutorial step over a mock card-management screen filled with hard-coded sample cards,
 * then walks the user through its parts. populateContent builds a fixed list of
 * CardManageListModel entries, turns each into a row adapter through createAdapter and gives them
 * to the card list. showStep then dispatches on Substeps. INIT highlights the list and shows an
 * arrow that calls nextStep, SHOW_DESCRIPTION shows a hint anchored on the list, and
 * SHOW_DOCUMENTS hides the header title and puts a callout on the documents anchor.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps

import android.view.View
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialStepContract
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialTemplateFragment
import fr.lantabex.pulsar.appcommonb2b.R
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.cardsPresenterQualifier
import fr.lantabex.pulsar.cards.databinding.CardManageListActivityBinding
import fr.lantabex.pulsar.cards.ui.manage.list.adapter.CardManageListCardAdapter
import fr.lantabex.pulsar.cards.ui.manage.list.adapter.CardManageListECBSubscriptionAdapter
import fr.lantabex.pulsar.cards.ui.manage.list.adapter.CardManageListModel
import fr.lantabex.pulsar.cards.ui.manage.list.adapter.CardManageListTitleAdapter
import fr.lantabex.pulsar.cards.ui.manage.list.adapter.ECBAddFirstCardAdapter
import fr.lantabex.pulsar.cards.ui.manage.list.adapter.ECBLoadingErrorAdapter
import fr.lantabex.pulsar.cards.ui.model.card.CardStatus
import fr.lantabex.pulsar.sdk.domain.model.card.CardFormType
import fr.lantabex.pulsar.sdk.ui.utils.image.ImageLoader
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.ui.adapters.TertiaryButtonAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

class NewNavigationB2BCardsStepFragment :
    TutorialTemplateFragment<NewNavigationB2BCardsStepFragment.Substeps, CardManageListActivityBinding>() {

    /**
     * Resolved from Koin with cardsPresenterQualifier; the synchronized lazy mode makes concurrent
     * first accesses share a single resolved instance.
     */
    override val presenter: TutorialStepContract.Presenter by inject(cardsPresenterQualifier, LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Inflated once on first access and reused afterwards, so every step reads the same view tree.
     */
    override val binding: CardManageListActivityBinding by lazy {
        CardManageListActivityBinding.inflate(layoutInflater)
    }

    /**
     * One adapter instance is kept for the fragment's life; populateContent attaches it to the
     * list and fills it.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()
    /**
     * Stays empty until populateContent replaces it with the sample entries.
     */
    private var cardItems: List<CardManageListModel> = emptyList()

    private val imageLoader: ImageLoader by inject()

    enum class Substeps {
        INIT,
        SHOW_DESCRIPTION,
        SHOW_DOCUMENTS
    }

    /**
     * The when has no else branch, so any new CardManageListModel subtype needs a branch here
     * before this compiles. Click callbacks are empty lambdas, so tapping a sample row does
     * nothing.
     */
    private fun createAdapter(item: CardManageListModel): ItemAdapter<*> = when (item) {
        is CardManageListModel.Title -> CardManageListTitleAdapter(item)
        is CardManageListModel.Card -> CardManageListCardAdapter(item, imageLoader) {}
        is CardManageListModel.ECBSubscription -> CardManageListECBSubscriptionAdapter(item) {}
        is CardManageListModel.ECBUnsubscriptionButton -> TertiaryButtonAdapter(item) {}
        is CardManageListModel.ECBAddFirstCard -> ECBAddFirstCardAdapter(item) {}
        is CardManageListModel.ECBLoadingError -> ECBLoadingErrorAdapter(item)
    }

    private fun showCards() {
        highlightView(R.id.cards_recycler)
        runDelayed {
            // For example, with a focus of left 0, top 300 and right 1080, a toolbar height of 150
            // and a highlightPadding of 16, the shown focus becomes left 16, top 150 and right
            // 1064. The bottom is left unchanged.
            val focus = binding.recyclerViewCardList.focusOn()
            // Highlight the card list, inset horizontally and extended up over the toolbar height
            showFocus(
                focus.copy(
                    left = focus.left + highlightPadding,
                    top = focus.top - binding.toolbar.height,
                    right = focus.right - highlightPadding
                )
            )
        }
        // The callback moves the tutorial past INIT; 2000L is passed as the arrow's delay
        // argument.
        showNewArrow(2000L) {
            nextStep()
        }
    }

    private fun showDocuments() {
        // The header title is hidden so that only the callout describes the documents.
        templateBinding.tutorialHeader.tutoTitle.visibility = View.GONE
        showCallout(
            description = R.string.cardmanager_onboarding_cards_docs_title,
            arrowPosition = TutorialTemplateFragment.ArrowPosition.CENTER_RIGHT
        )
        highlightView(R.id.documents_anchor, true)
    }

    override fun populateContent() {
        // Index 2 marks this step in the progress bullets.
        overlayBinding.progressBullets.setSelectedBulletIndex(2)

        // Two titled groups: two physical cards that differ only in onReorderClicked, then one
        // entry under the subscription title with showMessaging set. All entries use empty picture
        // URLs and tags.
        cardItems = listOf(
            CardManageListModel.Title(
                titleResId = R.string.cardmanage_manage_cards_title_cards
            ),
            CardManageListModel.Card(
                cardDescription = "Visa Classic".toStringFactory(),
                userName = "Prénom Nom",
                cardLast4 = "●●●● 8903",
                cardPicUrl = "",
                tag = "",
                status = CardStatus(),
                cardType = CardFormType.PHYSICAL,
                onReorderClicked = false,
                showMessaging = false,
            ),
            CardManageListModel.Card(
                cardDescription = "Visa Business".toStringFactory(),
                userName = "Prénom Nom",
                cardLast4 = "●●●● 8904",
                cardPicUrl = "",
                tag = "",
                status = CardStatus(),
                cardType = CardFormType.PHYSICAL,
                onReorderClicked = true,
                showMessaging = false,
            ),
            CardManageListModel.Title(
                titleResId = R.string.cardmanage_subscription_ecb_stickerbook_title
            ),
            CardManageListModel.Card(
                cardDescription = "Spotify".toStringFactory(),
                userName = "Prénom Nom",
                cardLast4 = "●●●● 8905",
                cardPicUrl = "",
                tag = "",
                status = CardStatus(),
                cardType = CardFormType.PHYSICAL,
                onReorderClicked = false,
                showMessaging = true,
            )
        )

        with(binding) {
            // The search header, search field and divider are hidden so that only the list shows
            // in the tutorial.
            searchHeader.visibility = View.GONE
            searchViewCardList.visibility = View.GONE
            divider2.visibility = View.GONE

            recyclerViewCardList.run {
                visibility = View.VISIBLE
                // The this@ label is needed because inside run, a bare adapter would refer to the
                // RecyclerView's own adapter property.
                adapter = this@NewNavigationB2BCardsStepFragment.adapter
            }
        }

        // Items are set only after the adapter is attached, and each call replaces the full item
        // list.
        adapter.setItems(cardItems.map { createAdapter(it) })
    }

    override fun showStep(step: Substeps) {
        when (step) {
            Substeps.INIT -> showCards()
            // The hint has no second resource (null) and is anchored on the same cards_recycler
            // view that INIT highlighted.
            Substeps.SHOW_DESCRIPTION ->
                showHint(
                    R.string.new_tuto_cards_div2,
                    null,
                    R.id.cards_recycler
                )

            Substeps.SHOW_DOCUMENTS -> showDocuments()
        }
    }
}
