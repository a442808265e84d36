package fr.lantabex.pulsar.transfer.ui.ptopconditiondetail

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferPtoPConditionDetailContract {
    class Presenter
}
