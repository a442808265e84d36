/*
 * Presents the detail screen for the single operation named by the constructor's category and
 * technical id. start loads the detail model through the retrieve use case and hands it to the
 * view. Each click handler first records a tracking page, then shows a dialog, navigates with an
 * action type, or relaunches the operation through the relaunch use case. Several tracking labels
 * depend on the category. Every operation list sent out holds only this one technical id. The view
 * field is inherited from the abstract presenter base.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detail

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryArchived
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RelaunchOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.CustomAttributes
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

import timber.log.Timber

class OperationTraysViewDetailPresenter constructor(
	private val retrieveOperationsUseCase: RetrieveOperationsUseCase,
	private val relaunchOperationsUseCase: RelaunchOperationsUseCase,
	scheduler: SchedulerProvider,
	private val tagManager: TagManager,
	private val category: OperationTraysViewOperationCategory,
	private val technicalId: OperationTraysViewTechnicalId
) : AbstractPresenter<OperationTraysViewDetailContract.View>(scheduler), OperationTraysViewDetailContract.Presenter {

	// region Relaunch operation process
	override fun onRelaunchClick() {
		tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OEAV:confirmationrelanceordre")
		// The relaunch use case takes a list of ids, so this screen always sends a one-element
		// list holding its own operation.
		val operationsTechnicalIds = listOf(technicalId)
		// The toaster is shown before the request runs, not when its result arrives.
		view.showToaster()
		execute(relaunchOperationsUseCase.relaunchOperations(operationsTechnicalIds), { result ->
			// Every relaunched operation failed
			if (result.errorOperationNumber == result.operationNumber) {
				view.displayRelaunchError(R.string.relaunch_all_operations_failed)
			} else {
				view.displayRelaunchSuccess()
			}
		}, { error ->
			Timber.e(error)
			// A thrown error gets its own message resource, separate from failures that are
			// counted in the result.
			view.displayRelaunchError(R.string.relaunch_operations_error)
		})
	}

	// endregion
	override fun onConfirmClick() {
		// Rekindle and in-error categories get one tracking label. Every other category,
		// validating and archived included, falls to the else branch.
		when (category) {
			is OperationTraysViewOperationCategoryRekindle, is OperationTraysViewOperationCategoryInError -> {
				tagManager.trackPage(
					"comptes_application_Pageload_comptes:parapheur:OEAV:choixsuppressionforceeordre"
				)
			}
			else -> {
				tagManager.trackPage(
					"parapheur_application_clickevent_2parapheurOAV-supprimerunordre"
				)
			}
		}

		view.navigateToOperation(category, OperationTraysViewActionType.DELETE, listOf(technicalId))
	}

	fun notifyResult(result: Int) = view.finishWithResult(result)

	override fun onCancelOperationClick() {
		tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OEAV:deblocageordre")
		view.showUnlockDialog()
	}

	override fun onActivityResult(resultCode: Int) {
		// Only result code 1 is forwarded to the view. Any other code is ignored here.
		if (resultCode == 1) {
			notifyResult(1)
		}
	}

	override fun onTabChanged(isValidator: Boolean) {
		// Tracking happens only when the validators tab is selected; switching to the other tab
		// records nothing.
		if (isValidator) {
			// This when has no else branch, so as an expression it compiles only because these
			// four cases cover every category subtype. A new subtype would need a branch here.
			// Rekindle and in-error share the same attribute value.
			val attr: Pair<String, String> = when (category) {
				is OperationTraysViewOperationCategoryValidating -> {
					"type" to CustomAttributes.OAV.value
				}
				is OperationTraysViewOperationCategoryRekindle -> {
					"type" to CustomAttributes.OEAV.value
				}
				is OperationTraysViewOperationCategoryInError -> {
					"type" to CustomAttributes.OEAV.value
				}
				is OperationTraysViewOperationCategoryArchived -> {
					"type" to CustomAttributes.HDO.value
				}
			}

			tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OAV:detailvalideurs", attr)
		}
	}

	override fun start() {
		// The loader is shown first. Only the error callback hides it here; the success callback
		// only calls display.
		view.showLoader()
		execute(retrieveOperationsUseCase.loadDetailModel(category, technicalId),
			{ detailModel ->
				view.display(detailModel)
			},
			{ error ->
				Timber.e(error)
				view.hideLoader()
			}
		)
	}

	override fun onRejectClick() {
		// This uses the same split as onConfirmClick: rekindle and in-error categories get one
		// tracking label, and all other categories get another.
		if (category is OperationTraysViewOperationCategoryRekindle ||
			category is OperationTraysViewOperationCategoryInError
		) {
			tagManager.trackPage(
				"comptes_application_Pageload_comptes:parapheur:OEAV:choixvalidationforceeordre"
			)
		} else {
			tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OAV:choixordreavalider")
		}

		view.navigateToOperation(category, OperationTraysViewActionType.VALIDATE, listOf(technicalId))
	}
}
