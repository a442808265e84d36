/*
 * Search suggestion for an amount in a currency, which Jackson builds from nullable "amount" and
 * "currency" fields.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.search

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

/**
 * If either field is null, the item shows empty text and never matches. Otherwise it matches
 * against the formatted Amount or the raw Double text, so 12.5 also matches "12.5", and 1.0E7
 * matches "1.0E7".
 */
data class OperationTraysViewSearchAmount @JsonCreator constructor(
    @JsonProperty("amount") val amount: Double?,
    @JsonProperty("currency") val currency: String?
) : OperationTraysViewSearchItemModel {

    /**
     * Display the amount
     */
    override fun display(context: Context): String =
            if(amount != null && currency != null) {
                // Display formats with true, while matching uses the default formatted(), so the
                // shown and searched strings can differ.
                Amount(amount, currency).formatted(true)
            } else {
                ""
            }

    /**
     * Check if this item matches the criteria
     */
    override fun matchCriteria(context: Context, criteria: String): Boolean =
        amount != null && currency != null &&
                (Amount(amount, currency).formatted().contains(criteria, ignoreCase = true) ||
                        amount.toString().contains(criteria, ignoreCase = true))
}
