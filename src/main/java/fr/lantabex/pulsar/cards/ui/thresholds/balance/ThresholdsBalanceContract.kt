/*
 * Defines the contract between the threshold balance screen and its presenter. The presenter
 * pushes titles, dates, warnings, content visibility and navigation to the View, while the View
 * reports user actions back through loadData, onIncreaseRequested, onCardDetailsClicked and
 * initialize.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.balance

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface ThresholdsBalanceContract {

    interface View : BaseView<Presenter> {
        fun showTitles(title: Int, subtitle: Int)
        fun showStartDate(startDate: String)
        fun showEndDate(endDate: String)
        fun showCardActions(cardId: String, isCompanionCard: Boolean)
        fun showWithdrawalWarning(message: StringFactory)
        fun showContent(
            shouldShowIncreaseButton: Boolean,
            shouldShowMinorThresholdsInfo: Boolean,
            cardId: String, isCompanionCard: Boolean
        )
        fun showDerogatoryInfo(message: Int)
        /**
         * The amounts and flags are passed on unchanged into the modification parameters.
         */
        fun navigateToModification(
            permanentCode: String,
            paymentAmount: Int,
            withdrawalAmount: Int,
            isSecurPassDeviceStatusActive: Boolean,
            cardId: String, isCompanionCard: Boolean
        )

        /**
         * When finishActivity is left at its default of false, the caller stays open under the
         * details screen.
         */
        fun goToDetails(finishActivity: Boolean = false, cardId: String, isCompanionCard: Boolean)
    }

    interface Presenter: BasePresenter<View> {
        fun loadData()
        fun onIncreaseRequested()
        fun onCardDetailsClicked()
        fun initialize()
    }
}
