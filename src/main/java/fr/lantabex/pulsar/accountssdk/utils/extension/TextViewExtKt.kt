/*
 * Binds optional text and colors to a TextView, hiding the view when there is nothing to show.
 * bindAmount and bindText interpret a StringFactory with the view's own context and pass the
 * result to setTextOrHide.
 */
package fr.lantabex.pulsar.accountssdk.utils.extension

import android.view.View
import android.widget.TextView
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.resolveColor

fun TextView.bindAmount(amount: ColoredAmount?) {
    setTextOrHide(amount?.formattedAmount?.interpret(context = context))
    bindColor(amount?.color)
}

/**
 * A null color leaves the current text color unchanged.
 */
fun TextView.bindColor(color: Int?) {
    color?.let {
        setTextColor(
            resolveColor(
                context,
                color
            )
        )
    }
}

fun TextView.bindText(value: StringFactory?) {
    setTextOrHide(value?.interpret(context))
}

/**
 * GONE releases the view's layout space, whereas setTextOrInvisible keeps it. Blank strings such
 * as "  " hide the view but are still assigned as text.
 */
fun TextView.setTextOrHide(value: String?) {
    visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    text = value
}

fun TextView.setTextOrInvisible(value: String?) {
    visibility = if (value.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
    text = value
}
