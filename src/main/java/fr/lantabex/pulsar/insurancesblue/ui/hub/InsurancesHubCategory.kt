/*
 * Maps configuration features to the hub's tab categories, each carrying the string resource id
 * used as its tab title.
 */
package fr.lantabex.pulsar.insurancesblue.ui.hub

import fr.lantabex.pulsar.insurancesblue.R
import fr.lantabex.pulsar.insurancesblue.configuration.InsurancesBlueFeatures

enum class InsurancesHubCategory(val title: Int) {
    CONTRACTS(R.string.insurances_hub_contracts),
    SIMULATIONS(R.string.insurances_hub_simulations),
    ;

    companion object {
        /**
         * Returns null for any feature other than CONTRACTS or SIMULATIONS, and the presenter's
         * mapNotNull then drops it.
         */
        fun fromFeature(feature: InsurancesBlueFeatures): InsurancesHubCategory? {
            return when (feature) {
                InsurancesBlueFeatures.CONTRACTS -> InsurancesHubCategory.CONTRACTS
                InsurancesBlueFeatures.SIMULATIONS -> InsurancesHubCategory.SIMULATIONS
                else -> null
            }
        }
    }
}
