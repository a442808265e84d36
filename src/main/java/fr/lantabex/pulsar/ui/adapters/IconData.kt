/*
 * An icon resource and an optional tint: iconRes defaults to ic_default_icon and may be null, and
 * the tint defaults to none.
 */
package fr.lantabex.pulsar.ui.adapters

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.ui.R

data class IconData(
    @DrawableRes
    val iconRes: Int? = R.drawable.ic_default_icon,
    @ColorInt
    val iconTint: Int? = null
)
