/*
 * Gives Koin the recipe for the home presenter, built from the synthesis use case, the tag manager
 * and the scheduler provider.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.OperationsSynthesisUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.home.OperationTraysViewHomeContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.home.OperationTraysViewHomePresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import org.koin.core.definition.Definition

/**
 * No parameters are read. Because it is registered as a factory, each resolution yields a new
 * presenter that shares the single synthesis use case.
 */
internal val OperationTraysViewHomePresenterDefinition: Definition<OperationTraysViewHomeContract.Presenter> = {
    OperationTraysViewHomePresenter(
        operationsSynthesisUseCase = get<OperationsSynthesisUseCase>(),
        tagManager = get<TagManager>(),
        scheduler = get<SchedulerProvider>()
    )
}
