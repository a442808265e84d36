/*
 * Creates the validators presenter for one operation. The container provides the retrieve use
 * case, schedulers and tagging, and the caller's parameters give the category and the operation's
 * technical id.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.OperationTraysViewDetailValidatorsContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.OperationTraysViewDetailValidatorsPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import org.koin.core.definition.Definition

/**
 * Resolving this without two parameters fails in Koin's elementAt. A call such as
 * parametersOf(category, technicalId) fills index 0 and index 1, and swapping them fails once the
 * values reach the constructor with the wrong types.
 */
internal val OperationTraysViewDetailValidatorsPresenterDefinition: Definition<OperationTraysViewDetailValidatorsContract.Presenter> = {
    OperationTraysViewDetailValidatorsPresenter(
        retrieveOperationsUseCase = get<RetrieveOperationsUseCase>(),
        schedulerProvider = get<SchedulerProvider>(),
        tagManager = get<TagManager>(),
        category = it.elementAt<OperationTraysViewOperationCategory>(0, OperationTraysViewOperationCategory::class),
        technicalId = it.elementAt<OperationTraysViewTechnicalId>(1, OperationTraysViewTechnicalId::class),
    )
}
