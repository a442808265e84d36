/*
 * Answers a close request from the welcome screen by telling its attached view to close. It holds
 * no logic or state of its own.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.welcome

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class OperationTraysViewWelcomePresenter constructor(schedulerProvider: SchedulerProvider) :
    AbstractPresenter<OperationTraysViewWelcomeContract.View>(schedulerProvider),
    OperationTraysViewWelcomeContract.Presenter {

    override fun onCloseRequested() {
        view.close()
    }
}
