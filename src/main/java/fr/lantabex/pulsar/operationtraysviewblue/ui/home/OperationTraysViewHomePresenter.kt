/*
 * Drives the home screen. On start it tracks a page view, then loads the synthesis if the use case
 * reports a stored preference, and otherwise sends the user to authentication. Each load shows
 * placeholders first, then runs getSynthesis through execute with a success callback and an error
 * callback. A 400 from the backend gets a dedicated message, while any other error gets the
 * default message and a technical-error tag. Clicks map to fixed category lists, and child results
 * trigger a reload.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.home

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.OperationsSynthesisUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.CustomAttributes
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

internal class OperationTraysViewHomePresenter(
    private val operationsSynthesisUseCase: OperationsSynthesisUseCase,
    private val tagManager: TagManager,
    scheduler: SchedulerProvider
) : AbstractPresenter<OperationTraysViewHomeContract.View>(scheduler),
    OperationTraysViewHomeContract.Presenter {

    private fun retrieveSynthesis() {
        // showLoading must come before execute so that the placeholders are up before either
        // callback can replace them.
        view.showLoading()
        execute(
            operationsSynthesisUseCase.getSynthesis(),
            { operationsSynthesis ->
                view.showSynthesis(operationsSynthesis)
            },
            { error ->
                Timber.e(error, "getOperationsSynthesis error")
                // A BAPIException with status 400 takes this branch. A 500, or an exception of any
                // other type, falls through to the generic error and the tag.
                if (error is BAPIException && error.statusCode == 400) {
                    val errorMessage =
                        MessageOptions(
                            body = stringFactoryOf(R.string.operation_trays_view_error_message),
                            closeButtonText = stringFactoryOf(R.string.operation_trays_view_error_close),
                            iconId = R.drawable.operation_trays_view_error_icon
                        )
                    view.displayError(errorMessage)
                } else {
                    view.displayError()
                    sendTechnicalErrorTag()
                }
            }
        )
    }

    private fun sendTechnicalErrorTag() {
        tagManager.trackPage(
            campaign = "comptes_application_Pageload_comptes:parapheur:erreurtechniqueparapheur",
            customData = *arrayOf(
                "fonctionnalite" to CustomAttributes.HOME.value
            )
        )
    }

    override fun refreshSynthesis() {
        // Setting the stored preference first changes what start() chooses on a later run, making
        // it load rather than navigate to authentication.
        operationsSynthesisUseCase.setStoredPreference(true)
        retrieveSynthesis()
    }

    override fun onHistoryClicked() {
        view.navigateToHistory()
    }

    override fun onPendingOrdersClicked() {
        // The pending card always opens a list that holds only the Rekindle category.
        view.showPendingOperations(listOf(OperationTraysViewOperationCategoryRekindle))
    }

    override fun onOrdersToValidateClicked() {
        // The validate card always opens a list that holds only the Validating category.
        view.showOrdersToValidate(listOf(OperationTraysViewOperationCategoryValidating))
    }

    override fun start() {
        tagManager.trackPage(campaign = "comptes_application_Pageload_comptes:parapheur:synthese")
        if (operationsSynthesisUseCase.isStoredPreference()) {
            retrieveSynthesis()
        } else {
            view.navigateToAuthentication()
        }
    }

    override fun onActivityResult(resultCode: Int) {
        // Activity.RESULT_FIRST_USER
        if (resultCode == 1) {
            retrieveSynthesis()
        }
    }
}
