package fr.lantabex.pulsar.sdk.utils.extension.android

import android.widget.TextView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret

/**
 * Shows [text] in this view's context, or no text when it is null.
 */
fun TextView.setTextOrNull(text: StringFactory?) {
    this.text = text?.interpret(context)
}
