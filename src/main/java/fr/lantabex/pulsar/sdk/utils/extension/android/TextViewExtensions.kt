package fr.lantabex.pulsar.sdk.utils.extension.android

import android.widget.TextView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret

/**
 * Shows [text] built in this view's context.
 */
fun TextView.setText(text: StringFactory) {
    this.text = text.interpret(context)
}

/**
 * Same as [setText] for a StringFactory.
 */
fun TextView.setTextFactory(text: StringFactory) = setText(text)

/**
 * Shows [text] built in this view's context; null clears the text.
 */
fun TextView.setTextStringFactory(text: StringFactory?) {
    this.text = text?.interpret(context).orEmpty()
}
