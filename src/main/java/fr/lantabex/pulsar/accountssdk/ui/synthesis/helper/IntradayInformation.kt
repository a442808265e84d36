/*
 * Bundles one account's label, two colored amounts, summaries of recorded and processed
 * operations, and string factories for the update date-time and time.
 */
package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class IntradayInformation(
    val accountLabel: String,
    val accountingAmount: ColoredAmount,
    val valueAmount: ColoredAmount,
    val recordedOperationsSummary: IntradaySummary,
    val processedOperationsSummary: IntradaySummary,
    val updateDateTime: StringFactory,
    val updateTime: StringFactory
)
