/*
 * Builds the summary presenter for Koin. The retrieve, remove and validate use cases, the
 * scheduler provider and tagging come from the container. The category, action type and a list of
 * technical ids come from the caller.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperation
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.summary.OperationTraysViewSummaryContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.summary.OperationTraysViewSummaryPresenter
import org.koin.core.definition.Definition

/**
 * Parameters are positional: parametersOf(category, actionType, listOf(id1, id2)) sets indexes 0,
 * 1 and 2. Leaving out the list makes Koin throw. Only List::class is given, so the element type
 * rests on the caller.
 */
internal val OperationTraysViewSummaryPresenterDefinition: Definition<OperationTraysViewSummaryContract.Presenter> = {
    OperationTraysViewSummaryPresenter(
        retrieveOperationsUseCase = get(),
        removeOperationsUseCase = get(),
        validateOperationsUseCase = get(),
        schedulerProvider = get(),
        tagManager = get(),
        category = it.elementAt<OperationTraysViewOperationCategory>(0, OperationTraysViewOperationCategory::class),
        actionType = it.elementAt<OperationTraysViewActionType>(1, OperationTraysViewActionType::class),
        technicalIds = it.elementAt<List<OperationTraysViewTechnicalId>>(2, List::class)
    )
}
