package fr.lantabex.pulsar.sdk.ui.mvi

/**
 * What an MVI screen shows, as its BaseViewModel emits it.
 */
interface State

/**
 * The state of a screen with nothing to show yet.
 */
object Empty : State

/**
 * The state of a screen that failed with throwable.
 */
data class GenericError(val throwable: Throwable) : State {
    /** A failure known by its message only. */
    constructor(message: String) : this(IllegalStateException(message))
}
