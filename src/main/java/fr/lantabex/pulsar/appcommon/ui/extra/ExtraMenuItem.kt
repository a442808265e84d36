package fr.lantabex.pulsar.appcommon.ui.extra

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

/**
 * One row of the extra menu: its texts, its icon and the screen it opens.
 */
data class ExtraMenuItem(
    val title: String,
    val description: String,
    @DrawableRes val iconRes: Int,
    val pulsarRef: NavigationKey
)
