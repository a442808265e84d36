package fr.lantabex.pulsar.appcommon.ui.onboarding

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * A tutorial step's screen and its presenter: when the step has shown all it has to show, the
 * presenter moves the tutorial on to its next step.
 */
interface TutorialStepContract {

    interface View : BaseView<Presenter> {
        /** Replaces this step by the tutorial's next one, or ends the tutorial after the last. */
        fun showNextTutorialStep()
    }

    interface Presenter : BasePresenter<View> {
        fun next()
    }
}

/**
 * The presenter of a tutorial step.
 */
class TutorialStepPresenter(schedulerProvider: SchedulerProvider) :
    AbstractPresenter<TutorialStepContract.View>(schedulerProvider), TutorialStepContract.Presenter {

    override fun next() {
        view.showNextTutorialStep()
    }
}
