package fr.lantabex.pulsar.accountssdk.ui.synthesis

/**
 * A row model that may belong to a group of rows; outside any group by default.
 */
interface Groupable {
    val grouping: Grouping
        get() = Grouping.NONE
}
