package fr.lantabex.pulsar.profilesdk.ui.main.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import fr.lantabex.pulsar.profilesdk.ui.model.Media
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * A row of the user's profile.
 */
sealed interface UserProfileEntry

data class SectionEntry(@StringRes val title: Int) : UserProfileEntry

/**
 * The e-mail of usage; media is null when the user has none. hasSecureMobile tells that the user
 * has a checked mobile of that usage.
 */
data class EmailEntry(
    val media: Media?,
    val hasSecureMobile: Boolean,
    val usage: MediaUsage
) : UserProfileEntry

/**
 * The mobile phone of usage; media is null when the user has none.
 */
data class MobilePhoneEntry(
    val media: Media?,
    val hasSecureMobile: Boolean,
    val usage: MediaUsage
) : UserProfileEntry

/**
 * Who the user is: name, identifier, bank and company.
 */
data class UserDetailsEntry(
    val normalizedName: String,
    val identifier: StringFactory,
    val currentStatus: String,
    val companyName: String
) : UserProfileEntry
