/*
 * Supplies the payee list's empty-state data: one shared title string and no description.
 */
package fr.lantabex.pulsar.transferb2b.domain.model.enums

import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.ui.adapters.EmptyListData

enum class TransferB2BEmptyListEnum(
    override val title: Int = R.string.prototype_payee_empty_list,
    override val description: Int? = null
) : EmptyListData {
    PAYEE_LIST
}
