/*
 * Builds the list of funding tabs from feature flags and emits it, with the remembered selected
 * position, as a ShowContent state. The position is a plain field updated by the activity's page
 * callback, so it carries over between loadTabs calls.
 */
package fr.lantabex.pulsar.funding.ui.main

import fr.lantabex.pulsar.funding.configuration.FundingFeatures
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Empty

internal class FundingMainViewModel(
    dispatcherProvider: DispatcherProvider,
    private val configuration: PulsarConfiguration
) : BaseViewModel(dispatcherProvider, Empty) {

    private var selectedPosition = 0

    fun loadTabs() {
        withState {
            // listOfNotNull drops disabled categories, keeping IN_PROGRESS before NEW; with both
            // flags off the list is empty and the adapter has no pages.
            val categories = listOfNotNull(
                FundingCategory.IN_PROGRESS.takeIf { configuration.isFeatureEnabled(FundingFeatures.IN_PROGRESS) },
                FundingCategory.NEW.takeIf { configuration.isFeatureEnabled(FundingFeatures.NEW) }
            )
            emitState(
                ShowContent(
                    FundingModel(
                        categories,
                        selectedPosition
                    )
                )
            )
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
}
