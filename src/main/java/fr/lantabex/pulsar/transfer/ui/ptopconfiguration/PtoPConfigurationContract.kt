package fr.lantabex.pulsar.transfer.ui.ptopconfiguration

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface PtoPConfigurationContract {
    class Presenter
}
