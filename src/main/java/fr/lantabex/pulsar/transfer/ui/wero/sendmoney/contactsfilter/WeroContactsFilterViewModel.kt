/*
 * Backs a contact-picker screen. Search text goes to an AsyncFilterWrapper built over the given
 * contacts with PtoPContactFilteringStrategy. Because this class is the wrapper's callback, the
 * wrapper reports matches back through onResultsFiltered. Matches become entries, are held in
 * contacts and are published as Content state; when nothing matches, a lone Hint entry is
 * published instead. State stays Loading until start publishes the Hint, and picking a contact
 * resolves an alias, stores the transfer account on the use case, then emits OnContactSelected.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter

import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.controller.filtering.AsyncFilterWrapper
import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterResultCallback
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.transfer.domain.model.cryptography.WeroCryptoManager
import fr.lantabex.pulsar.transfer.domain.repository.WeroRepository
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.PtoPContactFilteringStrategy
import fr.lantabex.pulsar.transfer.ui.utils.ContactUtilWrapper
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts.WeroContactsEffect
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactscommon.WeroContactsBaseViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter.adapters.WeroContactsFilterEntry
import kotlinx.coroutines.rx3.await

class WeroContactsFilterViewModel(
    dispatcherProvider: DispatcherProvider,
    contactList: List<PhoneContact>,
    private val transferCreationUseCase: TransferCreationUseCase,
    private val weroCryptoManager: WeroCryptoManager,
    private val contactUtilWrapper: ContactUtilWrapper,
    private val weroRepository: WeroRepository,
) : WeroContactsBaseViewModel(dispatcherProvider, WeroContactsFilterState.Loading),
    FilterResultCallback<PhoneContact> {

    /**
     * Last list published, so onContactClicked can publish Content again with the same entries.
     */
    private var contacts: List<WeroContactsFilterEntry> = emptyList()

    private val contactFilter =
        AsyncFilterWrapper(contactList, this, PtoPContactFilteringStrategy())


    fun onSearchInputChanged(searchInput: String) {
        contactFilter.filter(searchInput)
    }

    fun onContactClicked(phoneContact: PhoneContact) {
        launch {
            updateState(WeroContactsFilterState.Content(contacts, true))
            // Fetch the query from the repository when none is known yet
            if (searchQuery.isEmpty()) {
                runSearch(weroRepository.fetchSearchQuery().await())
            }
            // The alias lookup needs searchQuery, so it runs only after the step above has filled
            // it. Only the first phone number is used here and for the account, and first() throws
            // on a contact with no numbers, so no effect is sent then.
            val weroAlias = weroRepository.fetchWeroAlias(searchQuery, phoneContact.phoneNumbers.first()).await()
            // The encrypted and plain values both come from the same number formatted with an
            // empty second argument.
            transferCreationUseCase.setWeroAccount(
                weroCryptoManager.encrypt(contactUtilWrapper.formatPhoneNumber(phoneContact.phoneNumbers.first(), "")),
                contactUtilWrapper.formatPhoneNumber(phoneContact.phoneNumbers.first(), ""),
                weroAlias,
                phoneContact.name
            )
            sendEffect(WeroContactsEffect.OnContactSelected)
        }
    }

    fun start() {
        contacts = listOf(WeroContactsFilterEntry.Hint)
        launch {
            updateState(WeroContactsFilterState.Content(contacts))
        }
    }

    /**
     * For example, input matching two contacts yields two Contact entries, and no match falls back
     * to the Hint entry.
     */
    override fun onResultsFiltered(filteredList: Set<PhoneContact>) {

        if (filteredList.isNotEmpty()) {
            launch {
                contacts = filteredList.map {
                    WeroContactsFilterEntry.Contact(
                        it.id,
                        it.name,
                        it.phoneNumbers,
                        it.photo
                    )
                }
                updateState(WeroContactsFilterState.Content(contacts))
            }
        } else {
            contacts = listOf(WeroContactsFilterEntry.Hint)
            launch {
                updateState(WeroContactsFilterState.Content(contacts))
            }
        }

    }
}
