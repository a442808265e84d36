/*
 * Works as a presenter over the limits of one card. initialize shows the titles, and loadData
 * fetches the limits and hands them to show. show keeps the result and pushes each part to the
 * view. onIncreaseRequested reuses that kept result to open the modification, so it does nothing
 * before a load succeeds.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.balance

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.usecase.CardUseCase
import fr.lantabex.pulsar.comm.bapi.model.card.CardThresholdBapi
import fr.lantabex.pulsar.comm.bapi.model.card.CardThresholdsBapi
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The limits of the card [cardId]: the dates of a temporary raise, a warning once withdrawals
 * have used [WITHDRAWAL_WARNING_SHARE] of their limit, the derogatory and minor-holder notes, and
 * the raise, offered while a limit is below its maximum and the holder is not a minor.
 */
class ThresholdsBalancePresenter(
    scheduler: SchedulerProvider,
    private val cardId: String,
    private val isCompanionCard: Boolean,
    private val cardUseCase: CardUseCase
) : AbstractPresenter<ThresholdsBalanceContract.View>(scheduler), ThresholdsBalanceContract.Presenter {

    /**
     * Null until the first successful load.
     */
    private var thresholds: CardThresholdsBapi? = null

    override fun initialize() {
        view.showTitles(R.string.thresholds_balance_title, R.string.thresholds_balance_subtitle)
    }

    override fun loadData() {
        execute(cardUseCase.getThresholds(cardId), ::show, view::showError)
    }

    private fun show(loaded: CardThresholdsBapi) {
        thresholds = loaded
        loaded.temporaryStartDate?.let { view.showStartDate(format(it)) }
        loaded.temporaryEndDate?.let { view.showEndDate(format(it)) }
        // With a limit of 500 and 420 used, the share is 0.84, which reaches 0.8, so the warning
        // shows 80 left. When more than the limit is used, the amount left is floored at 0.
        loaded.withdrawal?.takeIf { it.usedShare() >= WITHDRAWAL_WARNING_SHARE }?.let {
            view.showWithdrawalWarning(
                stringFactoryOf(R.string.thresholds_balance_withdrawal_warning, ((it.limit ?: 0) - (it.used ?: 0.0)).coerceAtLeast(0.0))
            )
        }
        if (loaded.derogatory == true) view.showDerogatoryInfo(R.string.thresholds_balance_derogatory_info)
        view.showCardActions(cardId, isCompanionCard)
        val isMinor = loaded.minorHolder == true
        // A missing limit or maximum counts as 0. A payment limit of 1000 with a maximum of 2000
        // allows a raise. With neither payment nor withdrawal there is nothing to raise.
        val canRaise = listOfNotNull(loaded.payment, loaded.withdrawal).any { (it.limit ?: 0) < (it.maxLimit ?: 0) }
        // The raise is offered only to holders who are not minors. The minor note is shown from
        // the same flag.
        view.showContent(canRaise && !isMinor, isMinor, cardId, isCompanionCard)
    }

    override fun onIncreaseRequested() {
        val current = thresholds ?: return
        // Missing limits go out as 0 and a missing code goes out as empty. The fourth argument is
        // always false here.
        view.navigateToModification(
            current.permanentCode.orEmpty(),
            current.payment?.limit ?: 0,
            current.withdrawal?.limit ?: 0,
            false,
            cardId,
            isCompanionCard
        )
    }

    override fun onCardDetailsClicked() = Unit

    /**
     * A missing or zero limit divides by 1, so the share equals the used amount. A used amount of
     * 0.5 on a limit of 0 gives 0.5.
     */
    private fun CardThresholdBapi.usedShare(): Double = (used ?: 0.0) / (limit ?: 0).coerceAtLeast(1)

    /**
     * The input must be an ISO year-month-day date. Any other form makes LocalDate.parse throw,
     * and the output reads day/month/year.
     */
    private fun format(date: String): String = LocalDate.parse(date).format(DATE_FORMAT)

    private companion object {
        const val WITHDRAWAL_WARNING_SHARE = 0.8
        val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    }
}
