/*
 * Each subscription runs one query on the phone-number rows, groups the rows by contact id and,
 * once the cursor is read, emits each contact once.
 */
package fr.lantabex.pulsar.sdk.datasource.phonecontact

import android.content.ContentResolver
import android.provider.ContactsContract
import io.reactivex.rxjava3.core.Observable

/**
 * Reads the phone's contacts that have a phone number (READ_CONTACTS must be granted), one
 * PhoneContact per contact with all its numbers.
 */
open class ContactListResolver(private val contentResolver: ContentResolver) {

    open fun observeContacts(): Observable<PhoneContact> = Observable.defer {
        val contacts = linkedMapOf<String, PhoneContact>()
        // When the query returns null, no contact is emitted and the stream completes.
        contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            ),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // The column indexes follow the projection: 0 is the id, 1 the name, 2 the number.
                val id = cursor.getString(0).orEmpty()
                val contact = contacts[id] ?: PhoneContact(id, cursor.getString(1).orEmpty(), emptyList())
                // Rows (7, "Ann", "0601") and (7, "Ann", "0602") give one PhoneContact("7", "Ann",
                // ["0601", "0602"]).
                contacts[id] = contact.copy(phoneNumbers = contact.phoneNumbers + cursor.getString(2).orEmpty())
            }
        }
        Observable.fromIterable(contacts.values.toList())
    }
}
