/*
 * Supplies Koin with the detail screen's presenter. It combines the retrieve and relaunch use
 * cases, a scheduler and the tag manager from the container with the category and technical id
 * passed by the caller.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.ui.detail.OperationTraysViewDetailContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detail.OperationTraysViewDetailPresenter
import org.koin.core.definition.Definition

/**
 * The four untyped get() calls take their types from the constructor's parameters, so changing a
 * parameter type changes which definition Koin looks up.
 */
internal val OperationTraysViewDetailPresenterDefinition: Definition<OperationTraysViewDetailContract.Presenter> = {
    OperationTraysViewDetailPresenter(
        retrieveOperationsUseCase = get(),
        relaunchOperationsUseCase = get(),
        scheduler = get(),
        tagManager = get(),
        category = it.elementAt<OperationTraysViewOperationCategory>(0, OperationTraysViewOperationCategory::class),
        technicalId = it.elementAt<OperationTraysViewTechnicalId>(1, OperationTraysViewTechnicalId::class)
    )
}
