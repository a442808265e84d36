/*
 * Describes an empty-list message: a required title, an optional description and an icon that has
 * a default drawable.
 */
package fr.lantabex.pulsar.ui.adapters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.lantabex.pulsar.ui.R

interface EmptyListData {

    @get:StringRes
    val title: Int

    @get:StringRes
    val description: Int?

    @get:DrawableRes
    val icon: Int
        get() = R.drawable.ic_empty_list

}
