/*
 * Holds the settings loaded through the use case together with an edited copy, and enables save
 * only while the two differ. start triggers the load. onAccountSelected and onSave read the
 * lateinit fields, so they need that load to have succeeded first.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings

import fr.lantabex.pulsar.accountsblueb2b.domain.usecase.IntradayUseCase
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradaySettingsModel
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

import timber.log.Timber

class AccountsBlueIntradaySettingsPresenter(
    schedulerProvider: SchedulerProvider,
    private val useCase: IntradayUseCase
) : AbstractPresenter<AccountsBlueIntradaySettingsContract.View>(schedulerProvider),
    AccountsBlueIntradaySettingsContract.Presenter {

    /**
     * After loading, both fields point to the same instance. An edit replaces newData with a copy,
     * so previousData keeps the loaded values for comparison.
     */
    lateinit var newData: IntradaySettingsModel
    lateinit var previousData: IntradaySettingsModel

    override fun start() {
        retrieveData()
    }

    private fun retrieveData() {
        execute(
            useCase.getSettingsModel(),
            onSuccess = { model ->
                previousData = model
                newData = previousData
                view.showSettings(model)
            }, onError = { throwable ->
                Timber.e(throwable, "Fail to get Accounts")
                view.showError(throwable)
            }
        )
    }

    /**
     * Stores the edited account id together with the currency label, then closes the screen as a
     * non-canceled result.
     */
    override fun onSave() {
        useCase.saveAccountSelection(
            newData.accountId,
            newData.currencyLabel
        )
        view.finishWithResult(canceled = false)
    }

    override fun onAccountSelected(accountId: String?, accountLabel: String?) {
        newData = newData.copy(
            accountId = accountId,
            accountLabel = accountLabel
        )
        view.showSettings(model = newData)
        // Uses data class equality across all fields. Picking account A and then the original
        // account again, with the same id and label, turns save back off.
        view.setSaveEnabled(newData != previousData)
    }

    override fun onCancel() {
        view.finishWithResult(canceled = true)
    }

    override fun onAccountFieldClicked() {
        view.launchAccountPicker()
    }

    override fun onCurrencyFieldClicked() {
        view.launchCurrencyPicker()
    }
}
