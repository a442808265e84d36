package fr.lantabex.pulsar.ui.adapters

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The model of a menu row with a picture before its text ([LabelPictoItemAdapter]).
 */
interface LabelPictoAdapterData {
    val text: StringFactory

    @get:DrawableRes
    val pictoRes: Int
}

/**
 * A [LabelPictoAdapterData] row that also shows a count in a badge ([LabelPictoBadgeItemAdapter]).
 */
interface LabelPictoBadgeAdapterData : LabelPictoAdapterData {
    val notificationCount: Int
}
