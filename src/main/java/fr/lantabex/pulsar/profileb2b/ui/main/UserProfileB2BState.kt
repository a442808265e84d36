package fr.lantabex.pulsar.profileb2b.ui.main

import androidx.annotation.StringRes
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserDetailsEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserProfileEntry
import fr.lantabex.pulsar.sdk.ui.mvi.State

/**
 * What the B2B profile shows: loading (or, with isError, the message of a failure), then the
 * user's details and contact rows.
 */
sealed interface UserProfileB2BState : State {

    data class Loading(@StringRes val msg: Int? = null, val isError: Boolean = false) : UserProfileB2BState

    data class ShowContent(
        val contacts: List<UserProfileEntry>,
        val hasValidEmailOrMobile: Boolean,
        val userDetailsEntry: UserDetailsEntry
    ) : UserProfileB2BState
}
