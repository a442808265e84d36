/*
 * Holds the edited alert's account, amount and type in fields. They are first filled from the
 * saved alert with a matching index, then changed by view events, and each change re-runs
 * updateSaveButton. The account choice passes through the use case's shared selectedAccount: start
 * clears it, onAccountClicked opens the chooser, and onAccountSelected reads it back. Save and
 * delete send only the index and the fields, and both report failure with the same error text.
 */
package fr.lantabex.pulsar.coach.ui.notifications.accountamount

import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationAccountAmountTypeEnum
import fr.lantabex.pulsar.coach.domain.usecase.CoachAccount
import fr.lantabex.pulsar.coach.domain.usecase.CoachNotificationsUseCase
import fr.lantabex.pulsar.comm.bapi.model.coach.BalanceAlertBapi
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Settings of the balance alert at [index] among the user's alerts (a new alert when -1): its
 * account, amount and type. Saving is possible once all three are set and differ from the saved
 * alert; deleting only for an existing alert.
 */
class CoachNotificationsAccountAmountSettingsPresenter(
    scheduler: SchedulerProvider,
    private val index: Int,
    private val useCase: CoachNotificationsUseCase
) : AbstractPresenter<CoachNotificationsAccountAmountSettingsContract.View>(scheduler),
    CoachNotificationsAccountAmountSettingsContract.Presenter {

    /**
     * The alert as stored, or null for a new alert or when no index matches; isChanged compares
     * the edits against it.
     */
    private var saved: BalanceAlertBapi? = null
    private var account: CoachAccount? = null
    private var amount: Int? = null
    private var type: CoachNotificationAccountAmountTypeEnum? = null

    override fun start() {
        // Cleared first so that onAccountSelected only takes an account picked after this screen
        // started.
        useCase.selectedAccount = null
        view.showLoader()
        execute(useCase.getBalanceAlerts(), { alerts ->
            saved = alerts.firstOrNull { it.index == index }
            // A saved alert always yields an account, with an empty id or label when missing, so
            // isComplete counts it as set.
            account = saved?.let { CoachAccount(it.accountId.orEmpty(), it.accountLabel.orEmpty()) }
            amount = saved?.amount
            type = CoachNotificationAccountAmountTypeEnum.fromCode(saved?.type)
            view.hideLoader()
            view.setAmount(amount)
            view.showTypes(type, CoachNotificationAccountAmountTypeEnum.entries)
            showAccount()
            view.setDeleteButtonVisible(saved != null)
            updateSaveButton()
        }, { view.hideLoaderWithError() })
    }

    override fun onAccountClicked() = view.navigateToAccountChoice()

    override fun onAccountSelected() {
        // A null selection, as after leaving the chooser without a pick, keeps the current
        // account.
        useCase.selectedAccount?.let { account = it }
        showAccount()
        updateSaveButton()
    }

    override fun onAmountChanged(amount: String) {
        // Text that is not an integer, such as "12.5" or "", sets amount to null, which disables
        // saving.
        this.amount = amount.toIntOrNull()
        updateSaveButton()
    }

    override fun onTypeSelected(type: CoachNotificationAccountAmountTypeEnum) {
        this.type = type
        updateSaveButton()
    }

    override fun onSaveClicked() {
        val alert = BalanceAlertBapi(accountId = account?.id, amount = amount, type = type?.code)
        view.showToast(R.string.coach_notifications_account_amount_saving)
        execute(useCase.saveBalanceAlert(index, alert), { view.onUpdateSuccess() }, {
            view.showSaveError(R.string.coach_notifications_account_amount_save_error)
        })
    }

    override fun onDeleteClicked() {
        view.showToast(R.string.coach_notifications_account_amount_deleting)
        execute(useCase.deleteBalanceAlert(index), { view.onUpdateSuccess() }, {
            view.showSaveError(R.string.coach_notifications_account_amount_save_error)
        })
    }

    private fun showAccount() {
        view.setChoiceAccountDetail(
            account?.let { stringFactoryOf(it.label) }
                ?: stringFactoryOf(R.string.coach_notifications_account_amount_choice_account_placeholder)
        )
    }

    private fun updateSaveButton() {
        val isComplete = account != null && amount != null && type != null
        // Example: the saved alert has account "A", amount 100 and type code "BELOW". Typing 150
        // makes isChanged true, and typing 100 again makes it false. With no saved alert,
        // isChanged is always true.
        val isChanged = saved?.let { it.accountId != account?.id || it.amount != amount || it.type != type?.code } ?: true
        // The alert information is displayed only while the amount is empty or not an integer.
        view.enableSaveButton(isComplete && isChanged, displayAlertInformation = amount == null)
    }
}
