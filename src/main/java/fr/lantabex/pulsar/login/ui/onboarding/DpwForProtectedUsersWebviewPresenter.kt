package fr.lantabex.pulsar.login.ui.onboarding

import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * The protected users' page: once the menu exists, its titles are shown.
 */
internal class DpwForProtectedUsersWebviewPresenter(scheduler: SchedulerProvider) :
    GenericWebViewPresenter(scheduler), DpwForProtectedUsersWebviewContract.Presenter {

    override fun onViewCreated() {
        (view as DpwForProtectedUsersWebviewContract.View).showMenuTitles()
    }
}
