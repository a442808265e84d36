package fr.lantabex.pulsar.accountssdk.ui.model

import androidx.annotation.AttrRes
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * An account's balance to display, coloured by its sign with the theme attributes given for a
 * positive, a negative and a zero balance; a positive balance is shown in bold.
 */
data class AccountColoredAmount(
    val amount: Amount,
    @AttrRes private val positiveColor: Int,
    @AttrRes private val negativeColor: Int,
    @AttrRes private val zeroColor: Int
) {
    val formattedValue: StringFactory
        get() = stringFactoryOf(amount.formatted())

    @get:AttrRes
    val color: Int
        get() = when {
            amount.amount > 0 -> positiveColor
            amount.amount < 0 -> negativeColor
            else -> zeroColor
        }

    val isBold: Boolean
        get() = amount.isPositive
}
