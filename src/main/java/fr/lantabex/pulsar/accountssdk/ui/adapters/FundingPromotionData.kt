package fr.lantabex.pulsar.accountssdk.ui.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The model of a funding promotion row: its title (the amount offered), a message and the label
 * of its action.
 */
interface FundingPromotionData {
    val title: StringFactory

    @get:StringRes
    val message: Int

    @get:StringRes
    val action: Int
}
