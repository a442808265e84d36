package fr.lantabex.pulsar.funding.ui.main.inprogress

import fr.lantabex.pulsar.funding.ui.main.inprogress.adapters.FundingTypeRow
import fr.lantabex.pulsar.sdk.ui.mvi.State

/**
 * Displays Fundings In Progress screen content.
 * @param [rows] A list of Fundings In Progress rows to display.
 * @see [State]
 */
data class ShowContent(
    val rows: List<FundingTypeRow>,
    val searchData: FundingSearchData? = null
) : State
