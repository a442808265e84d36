package fr.lantabex.pulsar.sdk.utils.resourcefactory.string

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * A text built without a Context and turned into a String only when a Context is at hand, so
 * presenters, view models and use cases can describe texts while only views read resources.
 * Callers read it with [interpret]. The factories below are data classes: two factories built
 * from the same resource and arguments are equal.
 */
fun interface StringFactory {
    fun create(context: Context): String
}

/**
 * A string resource, formatted with args when there are any. An argument that is itself a
 * StringFactory is interpreted first.
 */
data class StringFactoryResource(
    @StringRes val resId: Int,
    val args: List<Any?> = emptyList()
) : StringFactory {
    override fun create(context: Context): String =
        if (args.isEmpty()) {
            context.getString(resId)
        } else {
            context.getString(resId, *args.interpretEach(context))
        }
}

/**
 * A quantity string, formatted with args when there are any.
 */
private data class PluralsStringFactory(
    @PluralsRes val resId: Int,
    val quantity: Int,
    val args: List<Any?>
) : StringFactory {
    override fun create(context: Context): String =
        if (args.isEmpty()) {
            context.resources.getQuantityString(resId, quantity)
        } else {
            context.resources.getQuantityString(resId, quantity, *args.interpretEach(context))
        }
}

/**
 * A text taken as it is.
 */
private data class TextStringFactory(val text: String) : StringFactory {
    override fun create(context: Context): String = text
}

/**
 * The parts' texts one after the other, separator between two parts.
 */
private data class JoinedStringFactory(
    val separator: String,
    val parts: List<StringFactory>
) : StringFactory {
    override fun create(context: Context): String =
        parts.joinToString(separator) { it.interpret(context) }
}

private fun List<Any?>.interpretEach(context: Context): Array<Any?> =
    map { if (it is StringFactory) it.interpret(context) else it }.toTypedArray()

/**
 * The text of this factory in context's resources.
 */
fun StringFactory.interpret(context: Context): String = create(context)

fun stringFactoryOf(@StringRes resId: Int, vararg args: Any?): StringFactory =
    StringFactoryResource(resId, args.toList())

/**
 * A factory for a text known already; null gives the empty text.
 */
fun stringFactoryOf(text: String?): StringFactory = TextStringFactory(text.orEmpty())

fun Int.toStringFactory(vararg args: Any?): StringFactory = stringFactoryOf(this, *args)

fun String?.toStringFactory(): StringFactory = stringFactoryOf(this)

fun pluralsOf(@PluralsRes resId: Int, quantity: Int, vararg args: Any?): StringFactory =
    PluralsStringFactory(resId, quantity, args.toList())

fun emptyStringFactory(): StringFactory = TextStringFactory("")

fun join(separator: String, vararg parts: StringFactory): StringFactory =
    JoinedStringFactory(separator, parts.toList())
