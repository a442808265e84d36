/*
 * Screen states for the insurance list: a loader showing a string resource message, optionally as
 * an error, or the rows to display.
 */
package fr.lantabex.pulsar.insurancesb2b.ui.main

import fr.lantabex.pulsar.insurancesb2b.R
import fr.lantabex.pulsar.insurancesb2b.ui.main.adapters.InsuranceB2BMainListRow
import fr.lantabex.pulsar.sdk.ui.mvi.State

sealed interface InsuranceMainState: State {

    /**
     * Defaults to the loading text, not as an error.
     */
    data class Loading(
        val message: Int = R.string.insurances_b2b_loading,
        val isError: Boolean = false
    ): InsuranceMainState

    data class ShowContent(
        val insurances: List<InsuranceB2BMainListRow>
    ): InsuranceMainState

}
