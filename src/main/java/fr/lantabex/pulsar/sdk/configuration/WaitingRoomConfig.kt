package fr.lantabex.pulsar.sdk.configuration

/**
 * Address of the waiting-room server that queues users when the bank's servers are busy.
 */
class WaitingRoomConfig(
    val server: String
)
