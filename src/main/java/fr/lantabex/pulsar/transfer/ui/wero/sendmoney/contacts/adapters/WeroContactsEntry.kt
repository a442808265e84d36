package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts.adapters

import android.net.Uri
import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * A row of the Wero contacts list: the new-contact action, a title, the search field over the
 * contacts, a contact, or an information block.
 */
sealed interface WeroContactsEntry {
    data class ActionItem(val title: StringFactory, val description: StringFactory, @DrawableRes val iconId: Int) : WeroContactsEntry
    data class Title(val title: StringFactory) : WeroContactsEntry
    data class SearchItem(val contacts: List<PhoneContact>) : WeroContactsEntry
    data class Contact(val id: String, val name: String, val phoneNumbers: List<String>, val photo: Uri?) : WeroContactsEntry
    data class BlockInfo(val title: StringFactory, val description: StringFactory) : WeroContactsEntry
}
