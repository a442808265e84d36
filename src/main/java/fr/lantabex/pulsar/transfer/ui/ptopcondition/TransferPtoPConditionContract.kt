package fr.lantabex.pulsar.transfer.ui.ptopcondition

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferPtoPConditionContract {
    class Presenter
}
