package fr.lantabex.pulsar.accountssdk.ui.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The model of a digital credit row: its title, the amount available and a message under it.
 */
interface FundingAccountData {
    val amount: ColoredAmount
    val message: StringFactory

    @get:StringRes
    val title: Int
}
