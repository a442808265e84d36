/*
 * Builds the operation trays view module's configuration: a feature flag map with every feature
 * turned off and a single navigation entry to its main activity. getModuleConfiguration returns
 * that one shared instance.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import android.app.Activity
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.ui.home.OperationTraysViewActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * Every OperationTraysViewFeatures value is listed and set to false, so all detail, history, error
 * and partial validation screens start disabled.
 */
private val featureFlags: Map<OperationTraysViewFeatures, Boolean> = mapOf(
        OperationTraysViewFeatures.DETAIL_INFORMATIONS to false,
        OperationTraysViewFeatures.DETAIL_VALIDATORS to false,
        OperationTraysViewFeatures.DETAIL_DEPOSITARY to false,
        OperationTraysViewFeatures.HISTORY to false,
        OperationTraysViewFeatures.DETAIL_ERRORS to false,
        OperationTraysViewFeatures.DETAIL_ERRORS_DISPLAY_MOTIF to false,
        OperationTraysViewFeatures.PARTIAL_VALIDATION to false
)

private val navigationActivities: Map<NavigationKey, Class<out Activity>> = mapOf(
        NavigationKey.OPERATION_TRAYS_VIEW_MAIN to OperationTraysViewActivity::class.java
)


/**
 * The params argument is left out here, unlike the loyalty module's configuration.
 */
private val moduleConfiguration = ModuleConfiguration(moduleId = "operationTraysView",
        description = stringFactoryOf(R.string.operation_trays_view_module_name),
        features = featureFlags,
        destinations = navigationActivities)

fun getModuleConfiguration(): ModuleConfiguration {
    return moduleConfiguration
}
