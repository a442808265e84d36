package fr.lantabex.pulsar.sdk.ui.stepup

/**
 * How a step-up (the server's extra check of the user's identity before a sensitive change)
 * ended: passed, left by the user (Aborted before it started, Canceled during it) or failed.
 */
sealed class StepUpResult {
    object Success : StepUpResult()
    object Aborted : StepUpResult()
    object Canceled : StepUpResult()
    data class Error(val throwable: Throwable? = null) : StepUpResult()
}
