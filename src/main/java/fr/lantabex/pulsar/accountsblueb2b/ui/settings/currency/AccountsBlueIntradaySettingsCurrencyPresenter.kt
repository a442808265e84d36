/*
 * Feeds the currency screen a single euro entry and turns both close and selection into a view
 * close, canceled or not.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.CurrencySymbol
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class AccountsBlueIntradaySettingsCurrencyPresenter(
    schedulerProvider: SchedulerProvider
) : AbstractPresenter<AccountsBlueIntradaySettingsCurrencyContract.View>(schedulerProvider),
    AccountsBlueIntradaySettingsCurrencyContract.Presenter {

    override fun start() {
        // The list always holds only EUROS.
        view.showCurrencies(listOf(CurrencySymbol.EUROS))
    }

    override fun onCloseClicked() {
        view.close()
    }

    override fun currencyClicked() {
        // A selection closes the screen with an OK result.
        view.close(canceled = false)
    }
}
