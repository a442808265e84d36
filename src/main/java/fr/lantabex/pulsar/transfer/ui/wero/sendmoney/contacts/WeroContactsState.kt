package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts

import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts.adapters.WeroContactsEntry

/**
 * The Wero contacts screen: loading, then its rows.
 */
sealed interface WeroContactsState : State {
    data object Loading : WeroContactsState

    data class Content(val entries: List<WeroContactsEntry>) : WeroContactsState
}
