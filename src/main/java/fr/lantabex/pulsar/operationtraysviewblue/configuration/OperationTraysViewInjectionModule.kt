package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewRepository
import fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation.OperationTraysViewConfirmationContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detail.OperationTraysViewDetailContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDetailInformationContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.OperationTraysViewDetailValidatorsContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters.OperationTraysViewHistoryFilterContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.home.OperationTraysViewHomeContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationListContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.summary.OperationTraysViewSummaryContract
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Registers the repository and every presenter of this feature. Each type is bound once with no
 * qualifier, so a second binding for the same interface would need a qualifier to tell them apart.
 */
public val operationTraysViewInjectionModule: Module = module {
    // Single: one repository is shared by every presenter resolved from this container, so any
    // state it keeps is seen by all screens.
    single<OperationTraysViewRepository>(definition = OperationTraysViewRepositoryDefinition)
    // Factory: each lookup builds a new presenter, so screens never share presenter state.
    // Presenters that take parameters receive them from the caller at lookup time.
    factory<OperationTraysViewHomeContract.Presenter>(null, OperationTraysViewHomePresenterDefinition)
    factory<OperationTraysViewOperationListContract.Presenter>(null, OperationTraysViewOperationListPresenterDefinition)
    factory<OperationTraysViewDetailContract.Presenter>(null, OperationTraysViewDetailPresenterDefinition)
    factory<OperationTraysViewDetailValidatorsContract.Presenter>(null, OperationTraysViewDetailValidatorsPresenterDefinition)
    factory<OperationTraysViewDetailInformationContract.Presenter>(null, OperationTraysViewDetailInformationPresenterDefinition)
    factory<OperationTraysViewSummaryContract.Presenter>(null, OperationTraysViewSummaryPresenterDefinition)
    factory<OperationTraysViewConfirmationContract.Presenter>(null, OperationTraysViewConfirmationPresenterDefinition)
    factory<OperationTraysViewHistoryFilterContract.Presenter>(null, OperationTraysViewHistoryFilterPresenterDefinition)
}
