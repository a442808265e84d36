package fr.lantabex.pulsar.sdk.domain.model.amount

import fr.lantabex.pulsar.sdk.ui.CurrencySymbol
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * A sum of money: its value and its currency, given as a symbol ("€") or an ISO code ("EUR").
 */
data class Amount(
    val amount: Double = 0.0,
    val currency: String = CurrencySymbol.EUROS.symbol
) {

    /**
     * True above zero; zero is not positive.
     */
    val isPositive: Boolean
        get() = amount > 0

    /**
     * The amount as the French write it, with the currency's symbol: "-1 200,50 €".
     */
    fun formatted(): String {
        val symbol = CurrencySymbol.entries.firstOrNull { it.code == currency }?.symbol ?: currency
        return "${formattedWithoutCurrency()} $symbol"
    }

    /**
     * As [formatted], with a "+" before a positive amount when includeSign: "+1 200,50 €".
     */
    fun formatted(includeSign: Boolean): String =
        if (includeSign && isPositive) "+${formatted()}" else formatted()

    /**
     * The amount as the French write it, without currency: "-1 200,50".
     */
    fun formattedWithoutCurrency(): String = DecimalFormat("#,##0.00", FRENCH_SYMBOLS).format(amount)

    companion object {
        private val FRENCH_SYMBOLS: DecimalFormatSymbols =
            DecimalFormatSymbols(Locale.FRANCE).apply { groupingSeparator = ' ' }

        /** Null without a value; the euro without a currency. */
        fun fromDoubleOrNull(amount: Double?, currency: String?): Amount? =
            amount?.let { Amount(it, currency ?: CurrencySymbol.EUROS.symbol) }
    }
}
