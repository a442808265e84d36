/*
 * Builds the confirmation screen's presenter for Koin. The scheduler provider, tag manager and
 * configuration come from the container. The category, action type, list size and orders in error
 * come from the parameters the caller passes when resolving it.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewOrderInErrorModel
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperation
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation.OperationTraysViewConfirmationContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation.OperationTraysViewConfirmationPresenter
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import org.koin.core.definition.Definition

/**
 * The caller must pass exactly these four values in this order, for example parametersOf(category,
 * actionType, 3, errors). Koin throws when an index is beyond the parameters given. Only
 * List::class is named for index 3, so the list's element type rests on the caller.
 */
internal val OperationTraysViewConfirmationPresenterDefinition: Definition<OperationTraysViewConfirmationContract.Presenter> = {
    OperationTraysViewConfirmationPresenter(
        schedulerProvider = get<SchedulerProvider>(),
        tagManager = get<TagManager>(),
        category = it.elementAt<OperationTraysViewOperationCategory>(0, OperationTraysViewOperationCategory::class),
        actionType = it.elementAt<OperationTraysViewActionType>(1, OperationTraysViewActionType::class),
        listSize = it.elementAt<Int>(2, Int::class),
        operationsInError = it.elementAt<List<OperationTraysViewOrderInErrorModel>>(3, List::class),
        config = get<PulsarConfiguration>()
    )
}
