package fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters

import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRow
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.ui.adapters.EmptyListData

/**
 * The rows of a payee list: a payee, the page loader, the empty list, or the search that found
 * nothing.
 */
sealed interface TransferPayeeListRow : PaginationRow {
    data object Loader : TransferPayeeListRow

    data class EmptyList(
        override val title: Int,
        override val description: Int?,
        override val icon: Int
    ) : TransferPayeeListRow, EmptyListData

    data class WrapperUIModel(val payee: PayeeUIModel) : TransferPayeeListRow

    data class EmptySearchList(val title: Int, val message: Int) : TransferPayeeListRow
}
