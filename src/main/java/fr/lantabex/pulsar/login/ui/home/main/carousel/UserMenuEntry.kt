package fr.lantabex.pulsar.login.ui.home.main.carousel

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.authentication.datasource.model.SavedUser
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The entries of the saved-user chooser: its title, one per saved user, then "add a user".
 */
sealed class UserMenuEntry {

    data class Title(
        @StringRes val titleRes: Int,
        val description: StringFactory,
        val isDescriptionVisible: Boolean,
        val isLogoVisible: Boolean
    ) : UserMenuEntry()

    data class User(val identifier: String, val name: String = "") : UserMenuEntry() {
        constructor(savedUser: SavedUser) : this(savedUser.identifier, savedUser.name)
    }

    class Add : UserMenuEntry()
}
