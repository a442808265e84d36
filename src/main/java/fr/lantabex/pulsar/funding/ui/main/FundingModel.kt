/*
 * View state: enabled categories in tab order plus the selected tab index.
 */
package fr.lantabex.pulsar.funding.ui.main

internal data class FundingModel(
    val categories: List<FundingCategory>,
    val categorySelected: Int
)
