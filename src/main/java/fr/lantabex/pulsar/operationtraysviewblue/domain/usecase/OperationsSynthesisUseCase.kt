/*
 * Computes the home-screen synthesis from the decision operations returned by the repository.
 * getSynthesis optionally drops in-progress operations, counts the ones flagged for a user
 * decision, and wraps both counts with the history flag in OperationTraysViewHomeModel. The two
 * feature flags are getters, so each access reads PulsarConfiguration again rather than a cached
 * value. The welcome-displayed preference is read and written through thin wrappers over the
 * preferences object.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.usecase

import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationValidateTraysViewParameters
import fr.lantabex.pulsar.operationtraysviewblue.configuration.OperationTraysViewFeatures
import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewRepository
import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewUserPreferencesWrapper
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationStatus
import fr.lantabex.pulsar.operationtraysviewblue.ui.home.OperationTraysViewHomeModel
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled

import io.reactivex.rxjava3.core.Single

/**
 * Use case for operations synthesis
 */
class OperationsSynthesisUseCase(
        private val pulsarConfiguration: PulsarConfiguration,
        private val preferences: OperationTraysViewUserPreferencesWrapper,
        private val operationTraysViewRepository: OperationTraysViewRepository
) {

    /**
     * Is [OperationTraysViewHomeModel] with history enabled
     */
    private val isHistoryEnabled: Boolean
        get() = pulsarConfiguration.isFeatureEnabled(OperationTraysViewFeatures.HISTORY)

    /**
     * Is [OperationTraysViewHomeModel] with partial validation enabled
     */
    private val isPartialValidationEnabled: Boolean
        get() = pulsarConfiguration.isFeatureEnabled(OperationTraysViewFeatures.PARTIAL_VALIDATION)

    /**
     * Get a Single of the [OperationTraysViewHomeModel], counting the operations and those awaiting a user decision
     */
    fun getSynthesis(): Single<OperationTraysViewHomeModel> {
        // The parameters object is passed as it is, with no per-call values added.
        val filtersForOperationsSynthesis =
                ReadDecisionOperationValidateTraysViewParameters
        // The mapping runs on every emission of the repository Single, so the flags are evaluated
        // when results arrive, not when getSynthesis is called.
        return operationTraysViewRepository.findDecisionOperationTraysViews(filtersForOperationsSynthesis)
                .map { operations ->
                    val operationsWithoutInProgress = operations.filter { operation ->
                        if (isPartialValidationEnabled)
                            // In-progress operations are excluded only when partial validation is
                            // on. With it off, every operation passes the filter.
                            operation.status != OperationTraysViewOperationStatus.IN_PROGRESS
                        else
                            true
                    }
                    // A null indicator counts as false, so only an explicit true adds to the
                    // count.
                    val userDecisionIndicator = operationsWithoutInProgress.filter { operation ->
                        operation.userDecisionIndicator == true
                    }.size
                    // For example, take five operations, two of them IN_PROGRESS, with partial
                    // validation on. If one of the remaining three has the indicator true, this
                    // gives orderPending 3 and orderToValidate 1.
                    OperationTraysViewHomeModel(
                            orderToValidate = userDecisionIndicator,
                            orderPending = operationsWithoutInProgress.size,
                            displayHistory = isHistoryEnabled
                    )
                }
    }

    /**
     * Is welcome displayed
     */
    fun isStoredPreference(): Boolean {
        // Forwards directly to preferences, with no default or caching here.
        return preferences.isWelcomeDisplayed()
    }

    /**
     * Store whether the welcome has been displayed
     */
    fun setStoredPreference(isWelcomeDisplayed: Boolean) {
        // Writes the flag that isStoredPreference reads back.
        preferences.setWelcomeDisplayed(isWelcomeDisplayed)
    }
}
