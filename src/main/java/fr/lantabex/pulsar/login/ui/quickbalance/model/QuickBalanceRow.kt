package fr.lantabex.pulsar.login.ui.quickbalance.model

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The rows of the quick balance list that are not accounts.
 */
sealed class QuickBalanceRow {
    object Loading : QuickBalanceRow()

    /**
     * A message row; [colorRes] is the drawable at its start (the default one when null).
     */
    data class Message(
        val message: StringFactory?,
        val isHighlighted: Boolean,
        @DrawableRes val colorRes: Int? = null
    ) : QuickBalanceRow()
}
