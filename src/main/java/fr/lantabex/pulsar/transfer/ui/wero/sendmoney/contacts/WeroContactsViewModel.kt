/*
 * Builds the recipient-picker state from the phone's contacts. loadContactList streams contacts
 * into `contacts` and then calls generateEntries. That method splits each contact into one entry
 * per usable number, sorts them by name and indexes them by the hash of their number. When
 * permission is granted, it also asks the repository which hashes are registered and keeps only
 * those contacts. The resulting entries are emitted as a Content state. accountId is assigned in
 * getWeroContactList and later read by onContactClicked, which hands the chosen number to the
 * transfer creation use case and emits a selection effect.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts

import fr.lantabex.pulsar.sdk.authentication.datasource.request.ProxyHash
import fr.lantabex.pulsar.sdk.authentication.datasource.request.WeroProxy
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.phonecontact.ContactListResolver
import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.domain.model.cryptography.WeroCryptoManager
import fr.lantabex.pulsar.transfer.domain.repository.WeroRepository
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.utils.ContactUtilWrapper
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactscommon.WeroContactsBaseViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts.adapters.WeroContactsEntry
import io.reactivex.rxjava3.disposables.Disposable
import java.text.Normalizer
import kotlinx.coroutines.rx3.await

internal class WeroContactsViewModel(
    dispatcherProvider: DispatcherProvider,
    private val cryptoManager: WeroCryptoManager,
    private val transferCreationUseCase: TransferCreationUseCase,
    private val contactUtilWrapper: ContactUtilWrapper,
    private val weroRepository: WeroRepository,
    private val configuration: PulsarConfiguration,
    private val tagManager: TagManager
) : WeroContactsBaseViewModel(dispatcherProvider, initialState = WeroContactsState.Loading) {

    /**
     * Working list of contacts. It is appended to while the stream runs and is replaced as a whole
     * by sortAndStoreContacts after each split, sort or registry filter.
     */
    private var contacts = mutableListOf<PhoneContact>()
    /**
     * Maps the hash of a contact's first number to that contact. If two entries hash the same
     * number, the one later in the list overwrites the earlier.
     */
    private val contactsByHash = mutableMapOf<String, PhoneContact>()
    /**
     * Subscription to the contact stream. It is disposed before each reload and in onCleared, so
     * an old stream cannot keep appending into a list that was reset.
     */
    private var contactsDisposable: Disposable? = null

    /**
     * Contacts without numbers are skipped. Only the first number is hashed, which covers every
     * number once splitting has left one number per contact.
     */
    private fun indexContactsByHash() {
        contactsByHash.clear()
        contacts.forEach { contact ->
            if (contact.phoneNumbers.isNotEmpty()) {
                contactsByHash[cryptoManager.hash(contact.phoneNumbers.first())] = contact
            }
        }
    }

    /**
     * Splitting must run before indexing so that every hash key points to a single-number entry.
     * Both steps run synchronously, before the coroutine starts.
     */
    private fun generateEntries(isContactPermissionEnabled: Boolean) {
        splitContactsByPhoneNumber()
        indexContactsByHash()

        launchOnModel {
            if (isContactPermissionEnabled) {
                // Replaces `contacts` with only the registered ones, so the branches below see the
                // filtered list.
                getWeroContactList()
            }

            val entries = mutableListOf<WeroContactsEntry>().apply {
                // The action item is always the first entry, whatever the permission state. Its
                // title depends on the email feature flag.
                WeroContactsEntry.ActionItem(
                    title = if (configuration.isFeatureEnabled(
                            TransfersFeatures.TRANSFER_ADD_CONTACT_WITH_EMAIL
                        )
                    ) {
                        stringFactoryOf(R.string.wero_contacts_new_contact_with_email)
                    } else {
                        stringFactoryOf(R.string.wero_contacts_new_contact)
                    },
                    description = stringFactoryOf(R.string.wero_contacts_new_contact_description),
                    iconId = R.drawable.ic_new_contact
                ).let(::add)

                // With permission and registered contacts, the list is a title, a search item and
                // the contacts. With permission but none left, it is an empty-state block. Without
                // permission, it is the denied block.
                if (isContactPermissionEnabled && contacts.isNotEmpty()) {
                    tagManager.trackPage("virements_application_Pageload_virements_wero_listebeneficiairecontactspartages")
                    add(WeroContactsEntry.Title(title = stringFactoryOf(R.string.wero_contacts_list_title)))
                    add(WeroContactsEntry.SearchItem(contacts))
                    // Contacts are added in the sorted order set by sortAndStoreContacts.
                    contacts.map { data ->
                        WeroContactsEntry.Contact(
                            id = data.id,
                            name = data.name,
                            phoneNumbers = data.phoneNumbers,
                            photo = data.photo
                        ).let(::add)
                    }
                } else if (isContactPermissionEnabled) {
                    tagManager.trackPage("virements_application_Pageload_virements_wero_listebeneficiairerepertoirevide")
                    add(
                        WeroContactsEntry.BlockInfo(
                            title = stringFactoryOf(R.string.wero_contacts_empty_title),
                            description = stringFactoryOf(R.string.wero_contacts_empty_description)
                        )
                    )
                } else if (!isContactPermissionEnabled) {
                    add(
                        WeroContactsEntry.BlockInfo(
                            title = stringFactoryOf(R.string.wero_contacts_permission_denied_title),
                            description = stringFactoryOf(R.string.wero_contacts_permission_denied_description)
                        )
                    )
                }
            }

            emitState(WeroContactsState.Content(entries))
        }
    }

    /**
     * Sends every indexed hash to the repository and maps the hashes it returns back to contacts.
     * Hashes missing from the index are dropped, and a null proxies field yields an empty list.
     */
    private suspend fun getWeroContactList() {
        accountId = weroRepository.fetchAccountId().await()
        val proxies = contactsByHash.map {
            ProxyHash(proxyHash = it.key)
        }.toMutableList()
        val isRegisteredContacts = weroRepository.fetchContactsEntity(
            accountId = accountId,
            body = WeroProxy(proxies = proxies)
        ).await()
        val newContacts = isRegisteredContacts.proxies?.mapNotNull { contactsByHash[it.proxyHash] }?.toMutableList() ?: mutableListOf()
        sortAndStoreContacts(newContacts)
    }

    private fun sortAndStoreContacts(contactList: MutableList<PhoneContact>) {
        // sortBy is stable and uses plain String ordering on the stripped name. Uppercase letters
        // therefore sort before lowercase ones, and for example "Émile" sorts as "Emile", ahead of
        // "Zoé".
        if (contactList.size > 1) {
            contactList.sortBy { removeAccents(it.name) }
        }
        contacts = contactList
    }

    // remove accents for sorting
    private fun removeAccents(stringToTransform: String): String {
        // NFD splits a letter such as "é" into "e" plus a combining accent, which the regex then
        // removes.
        val formatedName = Normalizer.normalize(stringToTransform, Normalizer.Form.NFD)
        return formatedName.replace("\\p{InCombiningDiacriticalMarks}".toRegex(), "")
    }

    /**
     * A contact with several numbers yields one copy per number, each keeping the same id, name
     * and photo. Any number whose formatting returns null or empty is skipped, so a contact with
     * two numbers where one fails produces one entry.
     */
    private fun splitContactsByPhoneNumber() {
        val newContactList = mutableListOf<PhoneContact>()

        contacts.forEach { contact ->
            if (contact.phoneNumbers.size > 1) {
                contact.phoneNumbers.forEach { number ->
                    contactUtilWrapper.formatPhone(number = number)
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { newNumber ->
                            newContactList.add(
                                PhoneContact(
                                    id = contact.id,
                                    name = contact.name,
                                    phoneNumbers = listOf(newNumber),
                                    photo = contact.photo
                                )
                            )
                        }
                }
            } else {
                // With zero numbers this formats an empty string. The contact is kept only if
                // formatting returns a non-empty value.
                val oldPhoneNumber = contact.phoneNumbers.lastOrNull().orEmpty()
                val newPhoneNumber = contactUtilWrapper.formatPhone(number = oldPhoneNumber)
                if (newPhoneNumber.isNullOrEmpty().not()) {
                    newContactList.add(contact.copy(phoneNumbers = listOf(newPhoneNumber!!)))
                }
            }
        }

        sortAndStoreContacts(newContactList)
    }

    /**
     * Without permission, entries are built at once and the repository is not called. With
     * permission, entries are built only when the stream completes. On a stream error only
     * GenericError is emitted.
     */
    fun loadContactList(isContactPermissionEnabled: Boolean, contactResolver: ContactListResolver) {
        contactsDisposable?.dispose()
        // Clears contacts left over from any earlier load before new ones are appended.
        sortAndStoreContacts(mutableListOf())

        if (isContactPermissionEnabled.not()) {
            tagManager.trackPage("virements_application_Pageload_virements_wero_listebeneficiairecontactsnonpartages")
            generateEntries(false)
        } else {
            contactsDisposable = contactResolver.observeContacts().subscribe(
                {
                    // Numbers that format to null are removed here. Empty results stay until
                    // splitContactsByPhoneNumber drops them.
                    val newList = it.phoneNumbers.map { number ->
                        contactUtilWrapper.formatPhone(number = number)
                    }.filterNotNull().toMutableList()
                    contacts.add(it.copy(phoneNumbers = newList))
                },
                {
                    launchOnModel {
                        emitState(GenericError("Can't retrieve contacts"))
                    }
                },
                {
                    generateEntries(true)
                }
            )
        }
    }

    /**
     * Uses the contact's first number and the accountId stored by the last getWeroContactList
     * call.
     */
    fun onContactClicked(phoneContact: PhoneContact) {
        launchOnModel {
            // get identifier for this contact
            val weroIdentifier = weroRepository.fetchWeroIdentifier(
                accountId = accountId,
                phoneNumber = phoneContact.phoneNumbers.first()
            ).await()

            // The id is the hash of the normalized number, the reference is the normalized number
            // itself, and the fetched identifier becomes the display name.
            transferCreationUseCase.setWeroAccount(
                id = cryptoManager.hash(contactUtilWrapper.normalizePhone(phoneNumber = phoneContact.phoneNumbers.first(), "")),
                reference = contactUtilWrapper.normalizePhone(phoneNumber = phoneContact.phoneNumbers.first(), ""),
                weroDisplayName = weroIdentifier,
                phoneContactName = phoneContact.name
            )

            emitEffect(WeroContactsEffect.OnContactSelected)
        }
    }

    fun onNewContactClicked() {
        launchOnModel {
            // Reads the same feature flag that chose the action item's title, so the effect
            // matches the text shown.
            if (configuration.isFeatureEnabled(TransfersFeatures.TRANSFER_ADD_CONTACT_WITH_EMAIL)) {
                emitEffect(WeroContactsEffect.OnMailEnabled)
            } else {
                emitEffect(WeroContactsEffect.OnMailDisabled)
            }
        }
    }

    override fun onCleared() {
        // Stops stream callbacks from running after the view model is cleared.
        contactsDisposable?.dispose()
        super.onCleared()
    }
}
