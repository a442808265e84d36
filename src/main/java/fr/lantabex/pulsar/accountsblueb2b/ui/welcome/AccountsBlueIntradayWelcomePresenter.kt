/*
 * Stateless presenter for the intraday welcome screen: dismiss() only asks the attached view to
 * close, and the scheduler provider is passed straight to the base presenter.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.welcome

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class AccountsBlueIntradayWelcomePresenter(schedulerProvider: SchedulerProvider) :
    AbstractPresenter<AccountsBlueIntradayWelcomeContract.View>(schedulerProvider),
    AccountsBlueIntradayWelcomeContract.Presenter {

    override fun dismiss() {
        view.close()
    }

}
