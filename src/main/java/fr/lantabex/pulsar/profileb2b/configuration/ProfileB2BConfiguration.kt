/*
 * Declares the B2B profile module's configuration as one top-level value. It gives the module id
 * and a description resource, declares no features, and maps the profile main navigation key to
 * the user profile activity. The getter returns that one shared value.
 */
package fr.lantabex.pulsar.profileb2b.configuration

import fr.lantabex.pulsar.profileb2b.R
import fr.lantabex.pulsar.profileb2b.ui.main.UserProfileB2BActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory

val configuration = ModuleConfiguration(
    moduleId = "profile-b2b",
    description = R.string.profile_b2b_module_label.toStringFactory(),
    features = emptyMap(),
    destinations = mapOf(
        NavigationKey.PROFILE_MAIN to UserProfileB2BActivity::class.java
    )
)

/**
 * The module's configuration, the same instance on every call.
 */
fun getProfileB2BModuleConfiguration(): ModuleConfiguration = configuration
