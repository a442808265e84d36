package fr.lantabex.pulsar.sdk.ui.amount

import androidx.annotation.AttrRes
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * An amount to display, with the theme attribute of its text colour ([color]; null keeps the
 * view's own colour).
 */
data class ColoredAmount(
    val amount: Amount,
    @AttrRes val color: Int? = null
) {

    /**
     * The formatted amount, e.g. "1 200,50 €".
     */
    val formattedAmount: StringFactory
        get() = stringFactoryOf(amount.formatted())
}
