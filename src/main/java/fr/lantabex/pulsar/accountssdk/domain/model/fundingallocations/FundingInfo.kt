package fr.lantabex.pulsar.accountssdk.domain.model.fundingallocations

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import java.time.LocalDate

/**
 * The funding allocation offered to the user's company: the amount still available until [date].
 * While its digital credit account is not opened the offer is promoted; once opened, the
 * account is shown instead. [NONE] stands for no allocation.
 */
data class FundingInfo(
    private val amount: Amount,
    private val date: LocalDate,
    private val isAccountOpened: Boolean
) {
    fun amount(): Amount = amount

    fun date(): LocalDate = date

    /**
     * An offer with money left, not taken up, and not past its date on [today].
     */
    fun isPromotionAvailable(today: LocalDate): Boolean =
        !isAccountOpened && amount.isPositive && !today.isAfter(date)

    /**
     * An opened digital credit account that can still be drawn on [today].
     */
    fun isAccountAvailable(today: LocalDate): Boolean = isAccountOpened && !today.isAfter(date)

    companion object {
        val NONE = FundingInfo(Amount(0.0), LocalDate.MIN, false)
    }
}
