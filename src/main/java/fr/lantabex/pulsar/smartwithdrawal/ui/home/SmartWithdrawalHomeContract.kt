package fr.lantabex.pulsar.smartwithdrawal.ui.home

/**
 * The cardless withdrawal home and its parts.
 */
interface SmartWithdrawalHomeContract {

    /**
     * A part of the home that reloads its content when asked.
     */
    interface SubView {
        fun onRefresh()
    }
}
