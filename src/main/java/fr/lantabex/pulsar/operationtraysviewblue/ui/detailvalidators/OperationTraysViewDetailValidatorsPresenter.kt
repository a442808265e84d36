/*
 * Drives the screen that lists the validators of one operation, identified by the category and
 * technical id fixed at construction. loadValidators shows the loader and asks the use case for
 * the validators, then hands the view either the model or an error state. onResume records a
 * page-view tag whose "type" attribute depends on the category.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryArchived
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.CustomAttributes
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

import timber.log.Timber

/**
 * Presenter of the validators detail screen of an operation.
 */
class OperationTraysViewDetailValidatorsPresenter(
    private val retrieveOperationsUseCase: RetrieveOperationsUseCase,
    schedulerProvider: SchedulerProvider,
    private val tagManager: TagManager,
    private val category: OperationTraysViewOperationCategory,
    private val technicalId: OperationTraysViewTechnicalId
) : AbstractPresenter<OperationTraysViewDetailValidatorsContract.View>(schedulerProvider),
    OperationTraysViewDetailValidatorsContract.Presenter {


    override fun loadValidators() {
        view.showLoader()
        // On success the result goes straight to displayModel. On failure the error is logged, a
        // technical-error page tag is sent with the ORDER_VALIDATORS feature attribute, and the
        // view shows its error state. The spread of a one-element array passes that single pair as
        // the vararg.
        execute(retrieveOperationsUseCase.loadValidators(category, technicalId),
            onSuccess = {
                view.displayModel(it)
            },
            onError = {
                Timber.e(it, "getValidators error")
                tagManager.trackPage(
                    "comptes_application_Pageload_comptes:parapheur:erreurtechniqueparapheur",
                    *arrayOf("fonctionnalite" to CustomAttributes.ORDER_VALIDATORS.value)
                )
                view.showError()
            }
        )
    }

    override fun onResume() {

        // This is a when expression with no else branch, so the compiler requires these cases to
        // cover every subtype of the category type. Rekindle and InError share the OEAV value.
        val attribute = when (category) {
            is OperationTraysViewOperationCategoryValidating -> "type" to CustomAttributes.OAV.value
            is OperationTraysViewOperationCategoryRekindle, is OperationTraysViewOperationCategoryInError -> "type" to CustomAttributes.OEAV.value
            is OperationTraysViewOperationCategoryArchived -> "type" to CustomAttributes.HDO.value
        }

        // This is sent on every resume, so returning to the screen records the page again.
        tagManager.trackPage(
            "parapheur_application_pageload_parapheur-visualiserledetaildesvalideurs",
            attribute
        )
    }
}
