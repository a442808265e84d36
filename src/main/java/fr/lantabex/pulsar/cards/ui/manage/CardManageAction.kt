/*
 * Defines the closed set of user actions on the card management screen. Navigation requests are
 * singleton data objects. A few classes carry data: a card product name, a card order, or whether
 * a digital card activation is still in progress.
 */
package fr.lantabex.pulsar.cards.ui.manage

/**
 * Interface modelling any user action that could occurs during the activity's
 * lifecycle.
 *
 */
internal sealed interface CardManageAction {
    data object NavigateToDigitalCardActivation : CardManageAction
    data object NavigateToDigitalCardVisualization : CardManageAction
    data object NavigateToSecretInformation : CardManageAction
    data object NavigateToSecretCodeFaq : CardManageAction
    data object NavigateToFraudAlertInformation : CardManageAction
    data object NavigateToECBCreation : CardManageAction
    data object NavigateToECBSubscribe : CardManageAction
    data object NavigateToECBUnsubscribe : CardManageAction

    class CardSelected(val cardProductName: String) : CardManageAction
    /**
     * These are plain classes, so two instances with equal values are not equal. Outside code can
     * read cardOrder but can reassign it only from inside the class.
     */
    class OrderedCardSelected(cardOrder: Int) : CardManageAction {
        var cardOrder: Int = cardOrder
            private set
    }
    class DigitalCardActivated(val isInProgress: Boolean) : CardManageAction
    data object DigitalCardActivationFailed : CardManageAction
}
