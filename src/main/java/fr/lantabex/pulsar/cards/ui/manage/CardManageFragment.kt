/*
 * Fragment side of the card management MVP. It reads its settings from the bundle newInstance
 * builds, gets a presenter injected with the thresholds flag, asks that presenter to load once the
 * view exists, and forwards clicks to it. The presenter answers through renderState and the show
 * methods. Only the card buttons, the selected card, its lock state, a message line and a
 * confirmation dialog are drawn; many contract calls do nothing, or fall back on the empty or
 * error message. The card last shown is kept so that menu actions act on it.
 */
package fr.lantabex.pulsar.cards.ui.manage

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardManageFragmentBinding
import fr.lantabex.pulsar.cards.domain.model.fraudalert.CardFraudCenterInformationEntity
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.cards.ui.model.card.UserFunctionServiceCode
import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The user's cards, one button each, and the selected card with its state, its lock and its
 * limits. Built from the arguments of [newInstance].
 */
internal class CardManageFragment :
    MvpFragment<CardManageContract.View, CardManageContract.Presenter>(R.layout.card_manage_fragment),
    CardManageContract.View {

    /**
     * Each value is read through param under the key newInstance writes into the arguments bundle.
     */
    private val cardId: String by param(ARG_CARD_ID, "")
    private val shouldLoad: Boolean by param(ARG_SHOULD_LOAD, true)
    private val isThresholds: Boolean by param(ARG_IS_THRESHOLDS, false)
    private val isECard: Boolean by param(ARG_IS_E_CARD, false)
    private val focusedCardId: String by param(ARG_FOCUSED_CARD_ID, "")

    /**
     * The lambda runs when presenter is first read, so isThresholds is taken from the arguments at
     * that point. The card module's factory takes it as its single parameter.
     */
    override val presenter: CardManageContract.Presenter by inject { parametersOf(isThresholds) }

    private val binding by viewBinding(CardManageFragmentBinding::bind)

    /**
     * Set by showCard. While it is null, showHolderMenuItem does nothing and showCards marks no
     * button as selected.
     */
    private var selectedCard: CardUiModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The buttons only report a menu item to the presenter, which decides what follows.
        binding.cardLockButton.setOnClickListener { presenter.openMenuItem(CardHolderMenuItem.LOCK) }
        binding.cardThresholdsButton.setOnClickListener { presenter.openMenuItem(CardHolderMenuItem.THRESHOLDS) }
        binding.cardRetryButton.setOnClickListener { presenter.onRetryClicked() }
        // Runs after the listeners are set and once the view exists, because the presenter's
        // answers write into binding.
        presenter.loadCardDetails(cardId, shouldLoad, isECard, focusedCardId)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first, which comes just after the load request
        // above.
        presenter.onViewResumed()
    }

    /**
     * Exactly one of loader, content and retry is visible for Loading, Content and Error. Empty
     * hides all three and sets the empty message.
     */
    override fun renderState(state: CardManageState) {
        binding.cardLoader.visibility = if (state is CardManageState.Loading) View.VISIBLE else View.GONE
        binding.cardContent.visibility = if (state is CardManageState.Content) View.VISIBLE else View.GONE
        binding.cardRetryButton.visibility = if (state is CardManageState.Error) View.VISIBLE else View.GONE
        when (state) {
            is CardManageState.Content -> {
                // The list is drawn before showCard so the highlighted button matches
                // state.selectedCard. showCard then stores that card for the menu actions.
                showCardList(state.cards, state.selectedCard.id)
                showCard(state.selectedCard)
            }
            CardManageState.Empty -> showEmptyState()
            is CardManageState.Error -> showUnexpectedError(state.error)
            // Clears any earlier message while loading.
            CardManageState.Loading -> binding.cardMessage.text = null
        }
    }

    /**
     * Rebuilds every button on each call. The index given to selectCardAt is the card's position
     * in this list, so the presenter has to index the same list it sent.
     */
    override fun showCardList(cards: List<CardUiModel>, selectedCardId: String) {
        binding.cardList.removeAllViews()
        cards.forEachIndexed { index, card ->
            binding.cardList.addView(Button(requireContext()).apply {
                text = card.label
                isSelected = card.id == selectedCardId
                setOnClickListener { presenter.selectCardAt(index) }
            })
        }
    }

    /**
     * Same full rebuild as showCardList.
     */
    override fun updateCardList(cards: List<CardUiModel>, selectedCardId: String) = showCardList(cards, selectedCardId)

    /**
     * Nulls are dropped before drawing, so indices count only non-null cards. For example, [A,
     * null, B] gives A at 0 and B at 1.
     */
    override fun showCards(cards: List<CardUiModel?>) = showCardList(cards.filterNotNull(), selectedCard?.id.orEmpty())

    override fun showCard(card: CardUiModel) {
        selectedCard = card
        binding.cardLabel.text = card.label
        // The format receives the masked number, then the holder name.
        binding.cardNumber.text = getString(R.string.card_manage_number, card.maskedNumber, card.holderName)
        // Status and lock button both follow isLocked: a locked card shows the locked status and
        // an unlock button.
        binding.cardStatus.setText(if (card.isLocked) R.string.card_manage_status_locked else R.string.card_manage_status_active)
        binding.cardLockButton.setText(if (card.isLocked) R.string.card_manage_unlock else R.string.card_manage_lock)
    }

    /**
     * Only THRESHOLDS opens a screen here. Any other item, LOCK included, has no effect in this
     * method.
     */
    override fun showHolderMenuItem(cardHolderMenuItem: CardHolderMenuItem) {
        val card = selectedCard ?: return
        if (cardHolderMenuItem == CardHolderMenuItem.THRESHOLDS) {
            CardNavigationHelper.navigateToThresholds(requireActivity(), card.id, card.isCompanionCard)
        }
    }

    override fun showEmptyState() {
        binding.cardMessage.setText(R.string.card_manage_empty)
    }

    override fun showUnexpectedError(error: Throwable) {
        // Falls back on the generic error text when the throwable carries no message.
        binding.cardMessage.text = error.localizedMessage ?: getString(R.string.card_manage_error)
    }

    /**
     * A BAPIException takes the same path as any Throwable.
     */
    override fun showError(exception: BAPIException) = showUnexpectedError(exception)

    override fun showInfoMessage(message: Int) {
        binding.cardMessage.setText(message)
    }

    override fun showErrorMessage(message: Int) = showInfoMessage(message)

    override fun showSnackbar(message: Int) = showInfoMessage(message)

    /**
     * Only the lock button is disabled, which stops repeated lock taps while an operation runs.
     * The other buttons stay active.
     */
    override fun setLoading(isInProgress: Boolean) {
        binding.cardLockButton.isEnabled = !isInProgress
    }

    override fun setTitle(title: String) {
        requireActivity().title = title
    }

    /**
     * OK runs actionToPerform and Cancel runs actionWhenFailed. Dismissing the dialog any other
     * way, such as with back, runs neither.
     */
    override fun showDialog(title: Int, message: StringFactory, actionToPerform: () -> Unit, actionWhenFailed: () -> Unit) {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message.interpret(requireContext()))
            .setPositiveButton(android.R.string.ok) { _, _ -> actionToPerform() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> actionWhenFailed() }
            .show()
    }

    // The parts of the contract this screen does not show (digital card, mobile payment, fraud
    // centre, SecurPass, companion cards, swipe hints).
    override fun setAccessibilityContent(
        accessibilityContentForPreviousCard: Pair<String, Int>?,
        accessibilityContentForNextCard: Pair<String, Int>?
    ) = Unit
    override fun showDigitalCardSection() = Unit
    override fun showDigitalCardBadge() = Unit
    override fun hideDigitalCardBadge() = Unit
    override fun showSecretCodeState(cardId: String, hasDigitalSecretCode: Boolean) = Unit
    override fun showCardIdentifier(cardId: String?) = Unit
    override fun showSecretCodeHint() = Unit
    override fun showContractSigned(cardId: String, isContractSigned: Boolean) = Unit
    override fun showMenu() = Unit
    override fun hideMenu() = Unit
    override fun hideContent() = Unit
    override fun showDefaultState() = Unit
    override fun showBackButton() = Unit
    override fun showAddCardButton() = Unit
    override fun hideAddCardButton() = Unit
    /**
     * Card not found and no cards both show the empty message. No network and loading errors both
     * show the generic error text through showUnexpectedError.
     */
    override fun showCardNotFound() = showEmptyState()
    override fun showNoNetwork() = showUnexpectedError(IllegalStateException(getString(R.string.card_manage_error)))
    /**
     * showLoadingIndicator and showCardsLoading switch the whole screen to Loading, which hides
     * content and retry. hideLoadingIndicator does nothing, so the loader stays until the next
     * renderState.
     */
    override fun showLoadingIndicator() = renderState(CardManageState.Loading)
    override fun hideLoadingIndicator() = Unit
    override fun showPhoneNumber(phone: String) = Unit
    /**
     * Progress maps onto setLoading, that is, onto whether the lock button is enabled.
     */
    override fun hideProgress() = setLoading(false)
    override fun showProgress() = setLoading(true)
    override fun showCompanionCard(cardId: String, isCompanionCard: Boolean) = Unit
    override fun hideCompanionCard() = Unit
    override fun showCardColors(ownedCardColor: Int, thirdPartyCardColor: Int, eCardColors: Int, selectedMenuId: Int) = Unit
    override fun showCardsLoading() = renderState(CardManageState.Loading)
    override fun showSwipeHint() = Unit
    override fun hideSwipeHint() = Unit
    override fun showTagError(tagError: String) = Unit
    override fun showSecurPassStatus(securPassEnrolmentStatus: SecurPassEnrolmentStatus) = Unit
    override fun showLoadingError() = showUnexpectedError(IllegalStateException(getString(R.string.card_manage_error)))
    override fun showEmptyCards() = showEmptyState()
    override fun hideCardsTab() = Unit
    override fun showCardsTab() = Unit
    override fun showCardOptions() = Unit
    override fun showFraudCenterInfo(isInAlert: Boolean, infoFraudCenter: CardFraudCenterInformationEntity) = Unit
    override fun hideFraudCenterInfo() = Unit
    override fun scrollToCard(position: Int) = Unit
    override fun hideRetryButton() = Unit
    override fun showRetryButton() = Unit
    override fun showFunctionActivation(function: UserFunctionServiceCode, isActivating: Boolean) = Unit
    override fun setButtonText(buttonText: Int) = Unit
    override fun setCardButtonText(cardId: String, buttonText: Int) = Unit
    override fun setCardTabsEnabled(isOwnedCardTabEnabled: Boolean, isThirdPartCardTabEnabled: Boolean) = Unit
    override fun setShouldLoad(shouldLoad: Boolean) = Unit
    override fun dismissDialog() = Unit

    /**
     * The argument keys are shared by newInstance and the param properties, so both sides always
     * use the same names.
     */
    companion object {
        private const val ARG_CARD_ID = "cardId"
        private const val ARG_SHOULD_LOAD = "shouldLoad"
        private const val ARG_IS_THRESHOLDS = "isThresholds"
        private const val ARG_IS_E_CARD = "isECard"
        private const val ARG_IS_FROM_MENU = "isFromMenu"
        private const val ARG_FOCUSED_CARD_ID = "focusedCardId"
        private const val ARG_IS_MANAGE_ECB = "isManageEcb"

        /**
         * Every value goes into the arguments bundle, which Android keeps when it recreates the
         * fragment, so a recreated screen reads the same values.
         */
        fun newInstance(
            cardId: String,
            shouldLoad: Boolean,
            isThresholds: Boolean,
            isECard: Boolean,
            isFromMenu: Boolean,
            focusedCardId: String,
            isManageEcb: Boolean
        ) = CardManageFragment().apply {
            arguments = bundleOf(
                ARG_CARD_ID to cardId,
                ARG_SHOULD_LOAD to shouldLoad,
                ARG_IS_THRESHOLDS to isThresholds,
                ARG_IS_E_CARD to isECard,
                ARG_IS_FROM_MENU to isFromMenu,
                ARG_FOCUSED_CARD_ID to focusedCardId,
                ARG_IS_MANAGE_ECB to isManageEcb
            )
        }
    }
}
