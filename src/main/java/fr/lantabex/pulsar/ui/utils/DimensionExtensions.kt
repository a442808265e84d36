package fr.lantabex.pulsar.ui.utils

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.Px

/**
 * The dimension [dimenRes] in whole pixels.
 */
@Px
fun Context.dimensionPixelSize(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)
