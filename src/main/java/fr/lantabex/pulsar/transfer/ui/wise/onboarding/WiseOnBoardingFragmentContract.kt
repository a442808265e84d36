package fr.lantabex.pulsar.transfer.ui.wise.onboarding

/**
 * Smallest form for its Koin registration: the Wise screens are absent from the first commit.
 */
interface WiseOnBoardingFragmentContract {
    class Presenter
}
