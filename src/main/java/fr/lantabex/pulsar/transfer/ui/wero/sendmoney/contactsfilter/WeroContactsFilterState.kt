package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter

import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter.adapters.WeroContactsFilterEntry

/**
 * The contact search screen: loading, then its rows, isLoading while a picked contact is looked up.
 */
internal sealed interface WeroContactsFilterState : State {
    data object Loading : WeroContactsFilterState

    data class Content(val contacts: List<WeroContactsFilterEntry>, val isLoading: Boolean = false) : WeroContactsFilterState
}
