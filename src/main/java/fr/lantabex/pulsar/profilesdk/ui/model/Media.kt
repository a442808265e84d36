package fr.lantabex.pulsar.profilesdk.ui.model

import androidx.annotation.StringRes
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import java.io.Serializable

/**
 * A contact media of the user: its usage and its value ("" when the user has none yet).
 */
sealed class Media : Serializable {
    abstract val usage: MediaUsage
    abstract val value: String
}

data class Email(
    override val usage: MediaUsage,
    override val value: String = ""
) : Media()

/**
 * A mobile phone; value is the number in international form ("+33612345678"), isSecure tells
 * that the bank checked it. number is the national form ("0612345678") and displayNumber the
 * one shown ("06 12 34 56 78").
 */
data class MobilePhone(
    override val usage: MediaUsage,
    override val value: String = "",
    val isSecure: Boolean = false
) : Media() {

    val number: String
        get() = FRENCH_PREFIX.find(value)?.let { "0" + value.substring(it.value.length) } ?: value

    val displayNumber: String
        get() = if (number.startsWith("0") && number.length == 10) number.chunked(2).joinToString(" ") else number

    private companion object {
        val FRENCH_PREFIX = Regex("^\\+33")
    }
}

/**
 * Whether a media typed in is acceptable; when not, errorRes formatted with errorArgs says why.
 */
data class MediaValidation(
    val isValid: Boolean,
    @StringRes val errorRes: Int? = null,
    val errorArgs: List<Any> = emptyList()
)

/**
 * True when one of these medias has usage and a value.
 */
fun List<Media>.hasMediaWithUsage(usage: MediaUsage): Boolean = any { it.usage == usage && it.value.isNotEmpty() }
