package fr.lantabex.pulsar.coach.ui.notifications.common.adapters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * A section title of the coach menu with a warning under it.
 */
interface TitleWarningItemData {
    @get:StringRes val title: Int
    @get:StringRes val warningMessage: Int
}

/**
 * A menu row: its label, its value, an icon, and the id handed back when it is tapped.
 */
data class NotificationTransactionsItem(
    val label: StringFactory,
    val value: String?,
    @DrawableRes val icon: Int?,
    val id: Any?
)

/**
 * A model holding one menu row.
 */
interface NotificationTransactionsItemData {
    val item: NotificationTransactionsItem
}
