/*
 * Registers how Koin builds the history filter presenter, using only the scheduler provider, the
 * retrieve use case and the tag manager.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters.OperationTraysViewHistoryFilterContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters.OperationTraysViewHistoryFilterPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import org.koin.core.definition.Definition

/**
 * No parameters are read, so a plain get or inject resolves it. Each resolution builds a new
 * presenter around the single RetrieveOperationsUseCase instance.
 */
internal val OperationTraysViewHistoryFilterPresenterDefinition: Definition<OperationTraysViewHistoryFilterContract.Presenter> = {
    OperationTraysViewHistoryFilterPresenter(
        schedulerProvider = get<SchedulerProvider>(),
        retrieveOperationsUseCase = get<RetrieveOperationsUseCase>(),
        tagManager = get<TagManager>()
    )
}
