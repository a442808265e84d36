/*
 * Declares the transfer-blue-b2b module to the SDK: its id, release name, default feature states
 * and the activity behind its main transfer destination. All of these are built once, when the
 * file's top-level values are initialised.
 */
package fr.lantabex.pulsar.transferblueb2b.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.transferblueb2b.R
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMainActivity

/**
 * Every feature defaults to off, and the keys cover all four entries of the enum.
 */
private val featureStates: Map<TransferBlueFeatures, Boolean> = mapOf(
    TransferBlueFeatures.OPERATION_TRAYS_VIEW_NEW to false,
    TransferBlueFeatures.INSTANT_PAYMENT_B2B to false,
    TransferBlueFeatures.PAYEE_MANAGEMENT to false,
    TransferBlueFeatures.TRANSFER_SEPA to false
)

/**
 * TRANSFER_MAIN is the only destination this module routes.
 */
private val destinations: Map<NavigationKey, Class<*>> = mapOf(
    NavigationKey.TRANSFER_MAIN to TransferBlueMainActivity::class.java
)

private val moduleConfiguration = ModuleConfiguration(
    moduleId = "transfer-blue-b2b",
    description = R.string.transfer_blue_b2b_release_name.toStringFactory(),
    features = featureStates,
    destinations = destinations
)

/**
 * return the module's configuration stored in a val to avoid recreate it.
 */
fun getModuleConfiguration():
    ModuleConfiguration = moduleConfiguration

/**
 * return a configuration related to our module.
 */
fun PulsarConfiguration.findModuleConfiguration() = moduleConfigurations.first {
    // Matches on the same literal id as moduleConfiguration. first throws NoSuchElementException
    // when no registered module has this id.
    it.moduleId == "transfer-blue-b2b"
}
