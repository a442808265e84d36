/*
 * Declares the application's ModuleConfiguration with module id "app-blue-b2b", no feature flags,
 * and a destination map from navigation keys to activity classes.
 */
package fr.lantabex.pulsar.appblueb2b.configuration

import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.login.ui.startup.StartUpActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.comingsoon.ComingSoonActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

private val destinations = mapOf(
    NavigationKey.COMING_SOON to ComingSoonActivity::class.java,
    NavigationKey.LOGIN_STARTUP to StartUpActivity::class.java
)

/**
 * Built once, when the file's class is first loaded. Every getModuleConfiguration call returns
 * this same instance, so all callers share its destination map.
 */
private val moduleConfiguration: ModuleConfiguration = ModuleConfiguration(
    moduleId = "app-blue-b2b",
    description = stringFactoryOf(R.string.module_app),
    features = emptyMap(),
    destinations = destinations
)

/**
 * Gets the [ModuleConfiguration] object, defining the application
 */
fun getModuleConfiguration(): ModuleConfiguration = moduleConfiguration
