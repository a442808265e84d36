/*
 * Wires the detail-information presenter into Koin. The retrieve use case, schedulers and tag
 * manager come from the container, and the operation's category and technical id come from the
 * caller's parameters.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDetailInformationContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDetailInformationPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import org.koin.core.definition.Definition

/**
 * Index 0 must hold the category and index 1 the technical id, as in parametersOf(category,
 * technicalId). The detail and validators definitions read the same pair in the same order, so one
 * parametersOf call fits all three.
 */
internal val OperationTraysViewDetailInformationPresenterDefinition: Definition<OperationTraysViewDetailInformationContract.Presenter> = {
    OperationTraysViewDetailInformationPresenter(
        retrieveOperationsUseCase = get<RetrieveOperationsUseCase>(),
        schedulers = get<SchedulerProvider>(),
        tagManager = get<TagManager>(),
        category = it.elementAt<OperationTraysViewOperationCategory>(0, OperationTraysViewOperationCategory::class),
        technicalId = it.elementAt<OperationTraysViewTechnicalId>(1, OperationTraysViewTechnicalId::class)
    )
}
