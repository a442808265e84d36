package fr.lantabex.pulsar.sdk.utils.extension.android

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * The quantity string [pluralsRes] for [quantity], formatted with [formatArgs]; the string
 * [zeroRes] when the quantity is 0.
 */
fun Context.getQuantityStringOrZero(
    @PluralsRes pluralsRes: Int,
    @StringRes zeroRes: Int,
    quantity: Int,
    vararg formatArgs: Any
): String =
    if (quantity == 0) getString(zeroRes) else resources.getQuantityString(pluralsRes, quantity, *formatArgs)
