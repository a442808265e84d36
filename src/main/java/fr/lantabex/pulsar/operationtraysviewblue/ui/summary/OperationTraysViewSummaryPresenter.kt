/*
 * Presents a summary of operations and then validates or deletes them as one batch. start loads
 * the operations for the given category and technical ids and shows the summary or an error. It
 * also stores the list, and onCancel needs that list before it can do anything. onCancel then
 * sends either a validate or a delete request with a force flag taken from the category and tracks
 * a confirmation page. The result either opens an order confirmation or leads to a toast and a
 * completion tag.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.summary

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.datasource.models.OperationTraysViewResult
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryArchived
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RemoveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.ValidateOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.CustomAttributes
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewOrderInErrorModel
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

/**
 * The category, action type and technical ids are fixed for the presenter's lifetime. The
 * technical ids are used only to load the summary.
 */
class OperationTraysViewSummaryPresenter(
  private val retrieveOperationsUseCase: RetrieveOperationsUseCase,
  private val removeOperationsUseCase: RemoveOperationsUseCase,
  private val validateOperationsUseCase: ValidateOperationsUseCase,
  schedulerProvider: SchedulerProvider,
  private val tagManager: TagManager,
  private val category: OperationTraysViewOperationCategory,
  private val actionType: OperationTraysViewActionType,
  private val technicalIds: List<OperationTraysViewTechnicalId>
) : AbstractPresenter<OperationTraysViewSummaryContract.View>(schedulerProvider),
  OperationTraysViewSummaryContract.Presenter {

  /**
   * Stays null until the load in start succeeds. onCancel does nothing while it is null, and
   * processSuccess matches failed operations against it.
   */
  private var operations: List<OperationTraysViewSummaryOperation>? = null

  override fun start() {
    val actionTypeWording = actionType.title
    // The loader is shown before the load request is handed to execute.
    view.showLoader()
    execute(
      retrieveOperationsUseCase.loadRecapOrders(category, technicalIds),
      { operations ->
        setOperations(operations)
        view.showSummary(
          OperationTraysViewSummaryModel(operations, actionTypeWording)
        )
      },
      { error ->
        Timber.e(error, "getRecapOrders error")
        // On failure operations stays null, so a later onCancel sends no request and tracks
        // nothing.
        view.showError()
      }
    )
  }

  /**
   * Runs the chosen action only once operations are loaded. The same force flag drives both the
   * request and the choice of tracked page. Tracking happens right after the request is handed to
   * execute, before its result is known.
   */
  override fun onCancel() {
    operations?.let { orders ->
      val needForceFlag = category.needForceFlag()
      doAction(actionType, orders, needForceFlag)
      trackConfirmation(actionType, needForceFlag)
    }
  }

  /**
   * start also uses this public setter. Calling it directly lets onCancel act without a prior
   * load.
   */
  fun setOperations(operations: List<OperationTraysViewSummaryOperation>) {
    this.operations = operations
  }

  override fun onErrorShown() {
    // Picks the feature attribute from the action type and sends it with the category attribute
    // from categoryValue.
    val actionTitle = when (actionType) {
      OperationTraysViewActionType.VALIDATE -> {
        CustomAttributes.DELETION.value
      }
      OperationTraysViewActionType.DELETE -> {
        CustomAttributes.VALIDATION.value
      }
    }
    tagManager.trackPage(
      "comptes_application_Pageload_comptes:parapheur:OAV:echeccompletion:AFnonvalidee",
      "fonctionnalite" to actionTitle,
      "type" to categoryValue()
    )
  }

  /**
   * The when has no else branch, so each category subtype must be covered; a new subtype will not
   * compile until it is added here. Rekindle and in-error categories share one attribute.
   */
  private fun categoryValue(): String {
    return when (category) {
      is OperationTraysViewOperationCategoryValidating -> CustomAttributes.OAV.value
      is OperationTraysViewOperationCategoryRekindle, is OperationTraysViewOperationCategoryInError -> CustomAttributes.OEAV.value
      is OperationTraysViewOperationCategoryArchived -> ""
    }
  }

  /**
   * Chooses one of four page names from the action type and whether the request was forced.
   */
  private fun trackConfirmation(actionType: OperationTraysViewActionType, force: Boolean) {
    when (actionType) {
      OperationTraysViewActionType.VALIDATE -> {
        if (force) {
          tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OEAV:confirmationvalidationforceeordre")
        } else {
          tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OAV:confirmationvalidationordre")
        }
      }
      OperationTraysViewActionType.DELETE -> {
        if (force) {
          tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OEAV:confirmationsuppressionforceeordre")
        } else {
          tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OAV:confirmationsuppressionordre")
        }
      }
    }
  }

  /**
   * The ids come from the loaded orders, not from the constructor's technicalIds, so only the
   * operations the load returned are acted on.
   */
  private fun doAction(
    actionType: OperationTraysViewActionType,
    orders: List<OperationTraysViewSummaryOperation>,
    forceValidation: Boolean
  ) {
    // The progress toast is shown before the request is subscribed.
    view.showToasterLoader()
    // The force flag is passed to the delete use case as well as the validate one.
    val makeAction: Single<OperationTraysViewResult> = when (actionType) {
      OperationTraysViewActionType.VALIDATE -> {
        validateOperationsUseCase.validateOperations(orders.toTechnicalIds(), forceValidation)
      }
      OperationTraysViewActionType.DELETE -> {
        removeOperationsUseCase.removeOperations(orders.toTechnicalIds(), forceValidation)
      }
    }
    // The error value is discarded. Only the completion tag is sent and the error toast shown.
    execute(
      makeAction,
      ::processSuccess,
      { onActionError() }
    )
  }

  private fun onActionError() {
    trackCompletion()
    view.showToastMessage()
  }

  /**
   * Failed operations with no loaded operation of the same technical id are dropped by mapNotNull,
   * and all of them are dropped if operations is null. For example, errors for ids A and C with
   * loaded A and B give one model for A, carrying A's loaded fields and the error label from the
   * result.
   */
  private fun processSuccess(model: OperationTraysViewResult) {
    view.showOrderConfirmation(
      category,
      actionType,
      model.operationNumber,
      // Matches each failed operation with the loaded summary operation of the same technical id
      model.errorOperationList.mapNotNull { errorOperation ->
        operations
          ?.firstOrNull { it.technicalId == errorOperation.technicalId }
          ?.let { operation ->
            OperationTraysViewOrderInErrorModel(
              technicalId = operation.technicalId,
              category = operation.category,
              label = operation.label,
              account = operation.account,
              amount = operation.amount,
              currency = operation.currency,
              error = errorOperation.label,
              date = operation.date
            )
          }
      }
    )
  }

  /**
   * Sends the technical error page with the same attribute pair as onErrorShown.
   */
  private fun trackCompletion() {
    val actionTitle = when (actionType) {
      OperationTraysViewActionType.VALIDATE -> {
        CustomAttributes.DELETION.value
      }
      OperationTraysViewActionType.DELETE -> {
        CustomAttributes.VALIDATION.value
      }
    }
    tagManager.trackPage(
      "comptes_application_Pageload_comptes:parapheur:OAV:erreurtechniquecompletionaction",
      "fonctionnalite" to actionTitle,
      "type" to categoryValue()
    )
  }

}
