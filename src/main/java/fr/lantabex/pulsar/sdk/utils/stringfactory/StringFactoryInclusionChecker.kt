package fr.lantabex.pulsar.sdk.utils.stringfactory

import android.content.Context
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret

/**
 * Tells whether a text described by a StringFactory holds a query, once read in the app's
 * resources.
 */
class StringFactoryInclusionChecker(private val context: Context) {
    fun contains(text: StringFactory, query: String, ignoreCase: Boolean): Boolean =
        text.interpret(context).contains(query, ignoreCase)
}
