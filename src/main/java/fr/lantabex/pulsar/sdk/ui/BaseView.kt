package fr.lantabex.pulsar.sdk.ui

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
     * Shows that something failed, with the generic message.
     */
    fun showError()

    /**
     * Leaves the screen.
     */
    fun close()
}
