/*
 * Keeps one screen state and shows every change of it through render, so the view and the state
 * cannot drift apart. loadCardDetails records the card to focus and then starts loadCards.
 * loadCards renders Loading, fetches the cards and renders Empty, Content or Error. Card actions
 * read the selected card from the Content state. A successful lock or unlock reloads the cards,
 * and most refresh callbacks also go back through loadCards. While the state is Loading, Empty or
 * Error, the actions that need a card do nothing.
 */
package fr.lantabex.pulsar.cards.ui.manage

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.usecase.CardUseCase
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Loads the user's cards, keeps the selected one (the focused card when the screen was opened on
 * one), locks and unlocks it, and opens its menu entries. Opened from the limits key, it goes to
 * the selected card's limits once the cards are loaded.
 */
internal class CardManagePresenter(
    scheduler: SchedulerProvider,
    private val cardUseCase: CardUseCase,
    private val tagManager: TagManager,
    private val isThresholds: Boolean
) : AbstractPresenter<CardManageContract.View>(scheduler), CardManageContract.Presenter {

    /**
     * A card of which only SecurPass holds the details.
     */
    data class SecurPassOnlyCard(val cardId: String)

    private var state: CardManageState = CardManageState.Loading
    /**
     * Stays empty until loadCardDetails sets it. When the focused id passed in is empty, the
     * opened card's id is used instead.
     */
    private var focusedCardId = ""
    /**
     * Turns false after the first successful fetch, even when that fetch returns no cards. A
     * failed fetch leaves it true, so a successful retry can still open the limits.
     */
    private var isFirstLoad = true

    /**
     * Null in every state except Content.
     */
    private val content get() = state as? CardManageState.Content

    override fun loadCardDetails(id: String, shouldLoad: Boolean, isECard: Boolean, focusedCardId: String) {
        this.focusedCardId = focusedCardId.ifEmpty { id }
        view.setShouldLoad(shouldLoad)
        loadCards(isFromMenu = false)
    }

    override fun loadCards(isFromMenu: Boolean) {
        // Read before render(Loading) replaces the state. After that replacement content is null
        // and the current selection would be lost.
        val previous = content?.selectedCard?.id ?: focusedCardId
        render(CardManageState.Loading)
        execute(cardUseCase.getCards(), { cards ->
            if (cards.isEmpty()) {
                render(CardManageState.Empty)
            } else {
                // With cards a, b, c and previous "b", the selected index is 1. If previous is
                // "z", indexOfFirst gives -1 and coerceAtLeast turns it into 0, the first card.
                render(CardManageState.Content(cards, cards.indexOfFirst { it.id == previous }.coerceAtLeast(0)))
                // Because isFirstLoad turns false just below, the limits open automatically only
                // once per presenter.
                if (isThresholds && isFirstLoad) openMenuItem(CardHolderMenuItem.THRESHOLDS)
            }
            isFirstLoad = false
        }, { render(CardManageState.Error(it)) })
    }

    override fun selectCardAt(index: Int) {
        // An index outside the list is ignored. With 3 cards, index 3 changes nothing.
        content?.takeIf { index in it.cards.indices }?.let { render(it.copy(selectedIndex = index)) }
    }

    override fun selectMenuItem(cardHolderMenuItem: CardHolderMenuItem) = openMenuItem(cardHolderMenuItem)

    override fun openMenuItem(cardHolderMenuItem: CardHolderMenuItem) {
        when (cardHolderMenuItem) {
            CardHolderMenuItem.LOCK -> performCardLocking()
            // The limits entry is shown only while cards are loaded.
            CardHolderMenuItem.THRESHOLDS -> content?.let { view.showHolderMenuItem(cardHolderMenuItem) }
        }
    }

    override fun performCardLocking(forceFromBlocking: Boolean) {
        val card = content?.selectedCard ?: return
        view.setLoading(true)
        // The card is captured before the request. The request asks for the opposite of the card's
        // current lock.
        execute(cardUseCase.setLocked(card.id, !card.isLocked), {
            view.setLoading(false)
            loadCards(isFromMenu = false)
            // The message uses the captured card's old value. A card that was locked gets the
            // "unlocked" message.
            view.showInfoMessage(if (card.isLocked) R.string.card_manage_unlocked else R.string.card_manage_locked)
        }, {
            view.setLoading(false)
            view.showErrorMessage(R.string.card_manage_lock_error)
        })
    }

    override fun onRetryClicked() = loadCards(isFromMenu = false)

    override fun onCardActionDone() = loadCards(isFromMenu = false)

    override fun onCardsRefreshed() = loadCards(isFromMenu = false)

    override fun invalidateCards(needToInvalidate: Boolean?) {
        if (needToInvalidate == true) loadCards(isFromMenu = false)
    }

    override fun onViewResumed() {
        tagManager.trackPage("moyensdepaiement_application_Pageload_moyensdepaiement_cartesbancaires")
    }

    /**
     * Returns -1 whenever no cards are shown.
     */
    override fun getSelectedCardIndex(): Int = content?.selectedIndex ?: -1

    override fun getCurrentCardIndex(): Int = getSelectedCardIndex()

    /**
     * Page 2 with an offset of 0.25 gives 2.25.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float): Float = position + positionOffset

    override fun handleSecurPassOnlyCard(securPassOnlyCard: SecurPassOnlyCard) = Unit
    override fun onScreenClosed() = Unit
    override fun onBackPressed() = view.close()
    override fun onCardDetailsClosed() = Unit
    override fun onAddCardClicked() = Unit
    override fun onCardSwiped() = Unit
    override fun onCardRemoved() = loadCards(isFromMenu = false)
    override fun dismissDialog(tag: String) = view.dismissDialog()

    private fun render(newState: CardManageState) {
        state = newState
        view.renderState(newState)
    }
}
