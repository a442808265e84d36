/*
 * Declares the view–presenter contract for the card management screen. The View exposes rendering
 * calls for card lists, digital card details, holder menus, loading, errors and dialogs. The
 * Presenter receives lifecycle events, card and menu selection, swipes, retries, refreshes and
 * locking requests. The two interfaces refer to each other through the BaseView and BasePresenter
 * type parameters.
 */
package fr.lantabex.pulsar.cards.ui.manage

import fr.lantabex.pulsar.cards.domain.model.fraudalert.CardFraudCenterInformationEntity
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.cards.ui.model.card.UserFunctionServiceCode
import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal interface CardManageContract {

    interface View : BaseView<CardManageContract.Presenter> {
        // View state
        fun renderState(state: CardManageState)

        /**
         * Either side can be passed as null, so content for the previous card and the next card
         * can be set independently.
         */
        fun setAccessibilityContent(
            accessibilityContentForPreviousCard: Pair<String, Int>?,
            accessibilityContentForNextCard: Pair<String, Int>?
        )

        // Dematerialized card
        fun showDigitalCardSection()
        fun showDigitalCardBadge()
        fun hideDigitalCardBadge()
        /**
         * These take a card id so the change targets one card among those shown.
         * showContractSigned, showCompanionCard and setCardButtonText work the same way.
         */
        fun showSecretCodeState(cardId: String, hasDigitalSecretCode: Boolean)
        fun showCardIdentifier(cardId: String?)
        fun showSecretCodeHint()
        fun showCard(card: CardUiModel)
        fun showContractSigned(cardId: String, isContractSigned: Boolean)

        // Card list
        fun showCards(cards: List<CardUiModel?>)
        fun showEmptyState()
        /**
         * Unlike showCards, these take non-null models together with the id of the card to select.
         */
        fun showCardList(cards: List<CardUiModel>, selectedCardId: String)
        fun updateCardList(cards: List<CardUiModel>, selectedCardId: String)

        // Holder/Transaction menu
        fun showHolderMenuItem(cardHolderMenuItem: CardHolderMenuItem)
        fun showMenu()
        fun hideMenu()

        // UX
        fun hideContent()
        fun showDefaultState()
        fun showBackButton()
        fun showAddCardButton()
        fun hideAddCardButton()
        fun showCardNotFound()
        fun showUnexpectedError(error: Throwable)
        fun showNoNetwork()
        fun showLoadingIndicator()
        fun hideLoadingIndicator()
        fun showPhoneNumber(phone: String)
        fun showError(exception: BAPIException)
        fun hideProgress()
        fun showProgress()
        fun showCompanionCard(cardId: String, isCompanionCard: Boolean)
        fun hideCompanionCard()
        /**
         * Three colour values for the owned, third-party and e-card groups, plus the id of the
         * selected menu entry.
         */
        fun showCardColors(
            ownedCardColor: Int,
            thirdPartyCardColor: Int,
            eCardColors: Int,
            selectedMenuId: Int
        )
        fun showCardsLoading()
        fun showSwipeHint()
        fun hideSwipeHint()
        fun showTagError(tagError: String)
        fun showSecurPassStatus(securPassEnrolmentStatus: SecurPassEnrolmentStatus)
        fun showLoadingError()
        fun showInfoMessage(message: Int)
        fun showErrorMessage(message: Int)
        fun showSnackbar(message: Int)
        fun showEmptyCards()
        fun setTitle(title: String)
        fun hideCardsTab()
        fun showCardsTab()
        fun showCardOptions()
        /**
         * The isInAlert flag is passed alongside the fraud center information rather than derived
         * from it by the view.
         */
        fun showFraudCenterInfo(
            isInAlert: Boolean,
            infoFraudCenter: CardFraudCenterInformationEntity
        )
        fun hideFraudCenterInfo()
        fun scrollToCard(position: Int)
        fun hideRetryButton()
        fun showRetryButton()
        /**
         * Pairs the affected service code with a flag telling whether the function is being
         * activated.
         */
        fun showFunctionActivation(function: UserFunctionServiceCode, isActivating: Boolean)
        fun setButtonText(buttonText: Int)
        fun setCardButtonText(cardId: String, buttonText: Int)
        /**
         * Owned and third-party card tabs are enabled or disabled separately in a single call.
         */
        fun setCardTabsEnabled(isOwnedCardTabEnabled: Boolean, isThirdPartCardTabEnabled: Boolean)
        fun setShouldLoad(shouldLoad: Boolean)
        fun setLoading(isInProgress: Boolean)

        // Dialog
        fun showDialog(
            title: Int,
            message: StringFactory,
            actionToPerform: () -> Unit,
            actionWhenFailed: () -> Unit
        )
        /**
         * Takes no tag, whereas the presenter's dismissDialog is given a tag string.
         */
        fun dismissDialog()
    }

    interface Presenter : BasePresenter<CardManageContract.View> {
        /**
         * The parameter type is nested in CardManagePresenter, so this contract depends on that
         * implementing class.
         */
        fun handleSecurPassOnlyCard(securPassOnlyCard: CardManagePresenter.SecurPassOnlyCard)
        fun onViewResumed()
        fun onScreenClosed()
        fun onBackPressed()
        fun onCardDetailsClosed()

        // Manage card list as tabs
        fun selectCardAt(index: Int)
        fun selectMenuItem(cardHolderMenuItem: CardHolderMenuItem)

        fun onAddCardClicked()

        // Refresh features
        fun onRetryClicked()
        fun onCardActionDone()

        fun openMenuItem(cardHolderMenuItem: CardHolderMenuItem)

        // Handle list of cards
        fun onPageScrolled(position: Int, positionOffset: Float): Float
        fun onCardSwiped()
        fun onCardRemoved()
        fun loadCards(isFromMenu: Boolean)
        /**
         * Receives the card id, a load flag, the e-card flag and a non-null focused card id. These
         * correspond to the values the activity reads from its intent.
         */
        fun loadCardDetails(
            id: String,
            shouldLoad: Boolean,
            isECard: Boolean,
            focusedCardId: String
        )
        fun onCardsRefreshed()

        // Retrieve our needed variables
        fun getSelectedCardIndex(): Int
        fun getCurrentCardIndex(): Int

        // Handle dialog
        fun dismissDialog(tag: String)

        // Handle invalidation of list of cards
        fun invalidateCards(needToInvalidate: Boolean?)

        // Handle card locking/unlocking
        fun performCardLocking(forceFromBlocking: Boolean = false)
    }
}
