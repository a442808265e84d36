/*
 * Names the two kinds of row the main list can hold: an empty-state placeholder and a wrapper
 * around one insurance UI model. Because the interface is sealed, a when over these rows can be
 * exhaustive.
 */
package fr.lantabex.pulsar.insurancesb2b.ui.main.adapters

import fr.lantabex.pulsar.insurancesb2b.R
import fr.lantabex.pulsar.insurancesb2b.ui.main.InsuranceB2BUiModel
import fr.lantabex.pulsar.ui.adapters.EmptyListData

sealed interface InsuranceB2BMainListRow {
    /**
     * The view model builds this row with its defaults, so it shows the empty-list title and no
     * description.
     */
    data class EmptyList(
        override val title: Int = R.string.insurances_b2b_empty_list_title,
        override val description: Int? = null
    ) : InsuranceB2BMainListRow, EmptyListData

    data class WrapperUIModel(
        val insuranceUiModel: InsuranceB2BUiModel
    ) : InsuranceB2BMainListRow
}
