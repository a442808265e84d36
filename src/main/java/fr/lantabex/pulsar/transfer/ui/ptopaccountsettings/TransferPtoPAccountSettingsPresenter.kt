package fr.lantabex.pulsar.transfer.ui.ptopaccountsettings

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.usecase.PaylibEnrollmentUseCase

/**
 * Paylib account settings. In enrolment (asked for, or the user is not enrolled) the user picks
 * the account to receive on (the first eligible one at first) and agrees; otherwise the screen
 * shows the enrolled account, which the edit mode lets the user change (ending the old adhesion,
 * then enrolling the new account), and the primary button ends the enrolment after confirmation.
 */
class TransferPtoPAccountSettingsPresenter(
    scheduler: SchedulerProvider,
    private val useCase: PaylibEnrollmentUseCase
) : AbstractPresenter<TransferPtoPAccountSettingsContract.View>(scheduler),
    TransferPtoPAccountSettingsContract.Presenter {

    private var isEnrollment = false
    private var isEditMode = false

    override fun initEnrollment(isEnrollment: Boolean) {
        this.isEnrollment = isEnrollment
        useCase.reset()
    }

    override fun setEditMode(value: Boolean) {
        isEditMode = value
    }

    override fun start() {
        view.showLoader()
        val load = useCase.checkEnrollment().flatMap { enrollment ->
            if (useCase.selectedAccount == null) {
                useCase.fetchEligibleAccounts().map { accounts -> enrollment.also { useCase.selectedAccount = accounts.firstOrNull() } }
            } else {
                io.reactivex.rxjava3.core.Single.just(enrollment)
            }
        }
        execute(load, { enrollment ->
            if (!enrollment.isEnrolled) isEnrollment = true
            view.showPhoneNumber(enrollment.phoneNumber)
            useCase.selectedAccount?.let(view::bindAccount)
            if (!isEnrollment && !isEditMode) view.clearAccountClickListener()
            view.setAgreementVisible(isEnrollment)
            view.hideLoader()
        }, { view.showLoadingError() })
    }

    override fun onAccountClicked() {
        if (isEnrollment || isEditMode) view.launchAccountPicker()
    }

    override fun onAccountPicked() {
        useCase.selectedAccount?.let(view::bindAccount)
        view.setAgreementVisible(true)
    }

    override fun onAgreementClicked() {
        view.showLoader()
        val enrol = if (isEnrollment) useCase.enroll() else useCase.endEnrollment().andThen(useCase.enroll())
        execute(enrol, {
            view.showEditionSuccess(R.string.transfer_ptop_success_button) { view.finishWithSuccess() }
        }, { error -> view.showActivationError(error.message.orEmpty()) })
    }

    override fun onPrimaryButtonClicked() {
        if (isEnrollment) view.openHelp() else view.showEndEnrollmentDialog()
    }

    override fun onEndEnrollmentConfirmed() {
        view.showLoader()
        execute(useCase.endEnrollment(), { view.finishWithSuccess() }, { view.showErrorDialog(R.string.transfer_ptop_end_error) })
    }

    override fun onBackRequested() = view.closeScreen()

    override fun canEditAccount(): Boolean = !isEnrollment && !isEditMode && useCase.enrollment?.isEnrolled == true
}
