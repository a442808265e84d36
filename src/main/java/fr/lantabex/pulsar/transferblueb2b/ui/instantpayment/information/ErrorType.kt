/*
 * Maps each error kind to the string resource holding its displayed message.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information

import androidx.annotation.StringRes
import fr.lantabex.pulsar.transferblueb2b.R

enum class ErrorType(@StringRes val text: Int) {
    MOTIF_ERROR(R.string.o)
}
