/*
 * Models the rows of the contacts filter list: a single data-less Hint row, or a Contact row that
 * also serves as PhoneContactData.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter.adapters

import android.net.Uri

import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContactData

internal sealed interface WeroContactsFilterEntry {

    data object Hint : WeroContactsFilterEntry

    /**
     * isWithPhoneNumber defaults to true, so a Contact built without it counts as having a number.
     */
    data class Contact(
        private val id: String,
        override val name: String,
        override val phoneNumbers: List<String>,
        override val photoURI: Uri?,
        override val isWithPhoneNumber: Boolean = true,
    ) : WeroContactsFilterEntry, PhoneContactData
}
