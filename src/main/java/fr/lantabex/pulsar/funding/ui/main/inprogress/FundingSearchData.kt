/*
 * Flag telling the screen whether its search options are enabled.
 */
package fr.lantabex.pulsar.funding.ui.main.inprogress

data class FundingSearchData(
    val areOptionsEnabled: Boolean
)
