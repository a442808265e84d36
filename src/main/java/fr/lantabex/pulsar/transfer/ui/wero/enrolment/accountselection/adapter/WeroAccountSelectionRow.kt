package fr.lantabex.pulsar.transfer.ui.wero.enrolment.accountselection.adapter

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount

/**
 * A row of a Wero account choice.
 */
sealed interface WeroAccountSelectionRow {

    /** An account: its id, number, name, picture (none by default), balance and holder. */
    data class Account(
        val id: String,
        val number: String?,
        val name: String,
        @DrawableRes val picto: Int?,
        val amount: ColoredAmount,
        val holder: String? = null
    ) : WeroAccountSelectionRow
}
