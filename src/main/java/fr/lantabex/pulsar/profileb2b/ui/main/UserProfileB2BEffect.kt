package fr.lantabex.pulsar.profileb2b.ui.main

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * Where a tapped contact row leads: the e-mail change (with the current e-mail), the e-mail's
 * operatory mode, or the mobile's one (message says how to add or change it).
 */
sealed interface UserProfileB2BEffect : Effect {

    data class GoToUpdateEmail(val email: String) : UserProfileB2BEffect

    object GoToModopEmail : UserProfileB2BEffect

    data class GoToModOpMobile(val message: StringFactory) : UserProfileB2BEffect
}
