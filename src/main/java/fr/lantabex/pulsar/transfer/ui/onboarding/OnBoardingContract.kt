package fr.lantabex.pulsar.transfer.ui.onboarding

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface OnBoardingContract {
    class Presenter
}
