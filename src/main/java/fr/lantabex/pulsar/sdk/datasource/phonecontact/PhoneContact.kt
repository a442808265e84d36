package fr.lantabex.pulsar.sdk.datasource.phonecontact

import android.net.Uri

/**
 * What a list row needs of a phone contact.
 */
interface PhoneContactData {
    val name: String
    val phoneNumbers: List<String>
    val photoURI: Uri?
    val isWithPhoneNumber: Boolean
}

/**
 * A contact of the phone's address book, with its numbers and photo.
 */
data class PhoneContact(
    val id: String,
    override val name: String,
    override val phoneNumbers: List<String>,
    val photo: Uri? = null
) : PhoneContactData {
    override val photoURI: Uri? get() = photo
    override val isWithPhoneNumber: Boolean get() = phoneNumbers.isNotEmpty()
}
