package fr.lantabex.pulsar.sdk.ui

import fr.lantabex.pulsar.sdk.ui.stepup.StepUpResult

/**
 * The view side of an MVP screen, typed against its presenter. MvpActivity and MvpFragment
 * implement the members declared here, so a contract's View only adds its screen's own calls.
 */
interface BaseView<P> {

    /**
     * Shows a failure that the screen has no dedicated message for.
     */
    fun showError(throwable: Throwable)

    /**
     * Leaves the screen.
     */
    fun close()

    /**
     * Receives the outcome of a step-up the presenter ran; screens that run none ignore it.
     */
    fun onStepUpResult(stepUpResult: StepUpResult) = Unit
}
