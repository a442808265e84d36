/*
 * Exercises the Wero contact list and its search through their view models, with the phone's
 * contacts coming from ContactListResolver subclasses that override observeContacts. The list view
 * model gets two phone contacts. The test then polls its state until Content appears, checks the
 * row order, and checks that the one contact row carries its number in international form.
 * Clicking a contact, in the list and later in the search results, writes the creditor into the
 * same TransferCreationUseCase the test reads. Every check waits with waitUntil because the view
 * models work asynchronously. The second test loads the list twice to see a contact drop out.
 */
package fr.lantabex.pulsar.transfer

import fr.lantabex.pulsar.sdk.datasource.phonecontact.ContactListResolver
import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts.WeroContactsState
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts.WeroContactsViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts.adapters.WeroContactsEntry
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter.WeroContactsFilterState
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter.WeroContactsFilterViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter.adapters.WeroContactsFilterEntry
import fr.lantabex.pulsar.waitUntil
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 6, Wero contacts and contact search: of the phone's contacts, those the stand-in's directory
 * knows are listed, found by name, and chosen as the transfer's creditor under their Wero name.
 */
@RunWith(RobolectricTestRunner::class)
class TransferWeroContactsTest {

    /**
     * TransferStandIn turns every transfer flag off before starting the bank rule.
     */
    @get:Rule
    val bank = TransferStandIn()

    private val lucas = PhoneContact("1", "Lucas Bernard", listOf("06 11 22 33 44"))
    /**
     * The second contact has two numbers; in both tests it never produces a contact row.
     */
    private val zoe = PhoneContact("2", "Zoé Martin", listOf("06 99 99 99 99", "01 44 44 44 44"))

    @Test
    fun contactsOnWeroAreListedSearchedAndChosen() {
        // The same use case the view models write to; reset makes the creditor checks below start
        // blank.
        val useCase = koin<TransferCreationUseCase>().apply { reset() }
        val contacts = koin<WeroContactsViewModel>()
        // An anonymous resolver on Robolectric's content resolver replaces the phone query with
        // the two fixed contacts.
        contacts.loadContactList(true, object : ContactListResolver(RuntimeEnvironment.getApplication().contentResolver) {
            override fun observeContacts() = Observable.just(lucas, zoe)
        })
        waitUntil { contacts.state.value is WeroContactsState.Content }
        val entries = (contacts.state.value as WeroContactsState.Content).entries
        // Exactly one Contact row follows the action, title and search rows, so only one of the
        // two phone contacts is kept.
        assertEquals(
            listOf(WeroContactsEntry.ActionItem::class, WeroContactsEntry.Title::class, WeroContactsEntry.SearchItem::class, WeroContactsEntry.Contact::class),
            entries.map { it::class }
        )
        // The spaced national number is listed in international form, without spaces.
        assertEquals(listOf("+33611223344"), (entries.last() as WeroContactsEntry.Contact).phoneNumbers)
        // The click passes the contact with the normalised number, as the listed row holds it.
        contacts.onContactClicked(lucas.copy(phoneNumbers = listOf("+33611223344")))
        waitUntil { useCase.copyTransfer().creditor.name == "Lucas Bernard" }
        // The creditor's iban field holds the first name followed by the surname's initial and a
        // dot.
        assertEquals("Lucas B.", useCase.copyTransfer().creditor.iban)

        useCase.reset()
        // The filter view model takes the phone contacts as a Koin parameter.
        val search = GlobalContext.get().get<WeroContactsFilterViewModel> { parametersOf(listOf(lucas, zoe)) }
        search.start()
        // Before any input, the search shows only a Hint entry.
        waitUntil { (search.state.value as? WeroContactsFilterState.Content)?.contacts == listOf(WeroContactsFilterEntry.Hint) }
        // Lower-case and unaccented, the query still finds exactly one entry, although the stored
        // name starts with a capital and carries an accent.
        search.onSearchInputChanged("zoe")
        waitUntil { (search.state.value as WeroContactsFilterState.Content).contacts.size == 1 }
        // Upper case matches the first contact alone.
        search.onSearchInputChanged("LUC")
        waitUntil {
            ((search.state.value as WeroContactsFilterState.Content).contacts.singleOrNull() as? WeroContactsFilterEntry.Contact)?.name == "Lucas Bernard"
        }
        search.onContactClicked(lucas.copy(phoneNumbers = listOf("+33611223344")))
        waitUntil { useCase.copyTransfer().creditor.name == "Lucas Bernard" }
        // ibanFormat shows the same number in spaced international form.
        assertEquals("+33 6 11 22 33 44", useCase.copyTransfer().creditor.ibanFormat)
    }

    /** Loaded again after Lucas left the phone's contacts, the list no longer offers him. */
    @Test
    fun aContactGoneFromThePhoneLeavesTheListLoadedAgain() {
        val contacts = koin<WeroContactsViewModel>()
        // Each call starts a fresh load from the given contacts, replacing the previous one.
        fun load(vararg phone: PhoneContact) = contacts.loadContactList(true, object : ContactListResolver(RuntimeEnvironment.getApplication().contentResolver) {
            override fun observeContacts() = Observable.fromArray(*phone)
        })
        // Keeps only the Contact rows; while the state isn't Content it yields an empty list.
        fun listed() = (contacts.state.value as? WeroContactsState.Content)?.entries.orEmpty().filterIsInstance<WeroContactsEntry.Contact>()
        load(lucas, zoe)
        waitUntil { listed().isNotEmpty() }
        load(zoe)
        // The second contact alone gives no contact row, so the wait also requires Content, to
        // avoid passing before the reload's state arrives.
        waitUntil { contacts.state.value is WeroContactsState.Content && listed().isEmpty() }
    }
}
