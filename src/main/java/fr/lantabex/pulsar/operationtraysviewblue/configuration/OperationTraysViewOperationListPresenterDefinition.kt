/*
 * Defines how Koin builds the operation list presenter. The retrieve use case, an Android Context,
 * schedulers and the tag manager come from the container, and the category comes from the caller.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import android.content.Context
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationListContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationListPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import org.koin.core.definition.Definition

/**
 * Only index 0 is read, so parametersOf(category) is enough. The Context must itself be declared
 * in the Koin application, or resolution fails.
 */
internal val OperationTraysViewOperationListPresenterDefinition: Definition<OperationTraysViewOperationListContract.Presenter> = {
    OperationTraysViewOperationListPresenter(
        operationTraysViewUseCase = get<RetrieveOperationsUseCase>(),
        context = get<Context>(),
        schedulerProvider = get<SchedulerProvider>(),
        tagManager = get<TagManager>(),
        category = it.elementAt<OperationTraysViewOperationCategory>(0, OperationTraysViewOperationCategory::class),
    )
}
