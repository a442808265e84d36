package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.intraday

import java.math.BigDecimal

/**
 * An amount as WAPI sends it: a decimal value and its unit, whose label is the currency symbol
 * shown to the user (e.g. "€").
 */
data class IntradayAmountWapi(
    val value: BigDecimal? = null,
    val unit: AmountUnit? = null
) {

    /**
     * Currency of an amount.
     */
    data class AmountUnit(
        val label: String? = null
    )
}
