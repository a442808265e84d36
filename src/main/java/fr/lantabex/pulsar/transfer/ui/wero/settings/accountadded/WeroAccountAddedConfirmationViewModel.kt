/*
 * Activates money reception for the user's selected account and reports the outcome through
 * one-shot effects. It first reads the existing enrollments. If any of them can already receive,
 * it asks for confirmation and stops. Otherwise it shows Loading, enrolls the selected account as
 * sender and receiver with phone as contact mean, and waits for the Rx result. It then emits
 * success if the new enrollment can receive, or failure with the user's phone if not. Analytics
 * pages are tracked on the click and on each outcome.
 */
package fr.lantabex.pulsar.transfer.ui.wero.settings.accountadded

import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Empty
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.transfer.domain.usecase.ContactMeanType
import fr.lantabex.pulsar.transfer.domain.usecase.EnrollmentType
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.wero.isWeroError
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountadded.WeroAccountAddedConfirmationEffect.OnConfirmationNeeded
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountadded.WeroAccountAddedConfirmationEffect.OnFailureTransfer
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountadded.WeroAccountAddedConfirmationEffect.OnSuccessTransfer
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountadded.WeroAccountAddedConfirmationState.Loading
import kotlinx.coroutines.rx3.await

class WeroAccountAddedConfirmationViewModel(
    dispatcherProvider: DispatcherProvider,
    private val enrollmentUseCase: WeroEnrollmentUseCase,
    private val tagManager: TagManager,
) : BaseViewModel(
    dispatcherProvider,
    Empty,
) {

    /**
     * The receiver check runs before Loading is emitted, so the confirmation path never shows a
     * loader and makes no enrollment call.
     */
    fun activateReception() {
        executeCatching({
            tagManager.trackPage("reglages_application_Clickevent_reglages_wero_confirmationajoutcompte")
            val allEnrollments = enrollmentUseCase.enrolledAccounts

            // Another account already receives money: the user has to confirm the switch first
            if (allEnrollments.any { it.enrollmentType.canReceive() }) {
                emitEffect(OnConfirmationNeeded)
                return@executeCatching
            }

            emitState(Loading)

            // A missing selected account or id makes this chain null and falls to the last run
            // block, giving the failure effect rather than an error state.
            enrollmentUseCase.selectedAccount?.id?.let {
                enrollmentUseCase.enroll(
                    it,
                    EnrollmentType.SENDER_AND_RECEIVER,
                    ContactMeanType.fromValue(ContactMeanType.PHONE_NUMBER.value),
                ).await()
            }?.let { newEnrollment ->
                newEnrollment.enrollmentType.takeIf { it.canReceive() }?.let {
                    // Reached only when the returned enrollment type can receive; an enrollment
                    // that comes back without reception goes to the failure branch below.
                    tagManager.trackPage("reglages_application_Pageload_reglages_wero_confirmationactivationreceptionargent")
                    emitEffect(OnSuccessTransfer)
                } ?: run {
                    tagManager.trackPage("reglages_application_Pageload_reglages_wero_operationimpossible")
                    // The failure effect carries the user's phone, read through a further awaited
                    // call at the moment of failure.
                    emitEffect(OnFailureTransfer(enrollmentUseCase.getUserPhone().await()))
                }
            } ?: run {
                tagManager.trackPage("reglages_application_Pageload_reglages_wero_operationimpossible")
                emitEffect(OnFailureTransfer(enrollmentUseCase.getUserPhone().await()))
            }
        }) { exception ->
            when {
                // Wero errors get the same failure effect as a refused enrollment; any other
                // exception becomes a GenericError state instead.
                exception.isWeroError -> {
                    tagManager.trackPage("reglages_application_Pageload_reglages_wero_operationimpossible")
                    emitEffect(OnFailureTransfer(enrollmentUseCase.getUserPhone().await()))
                }
                else -> emitState(GenericError(exception))
            }

        }
    }

}
