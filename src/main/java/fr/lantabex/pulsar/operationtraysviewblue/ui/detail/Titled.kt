package fr.lantabex.pulsar.operationtraysviewblue.ui.detail

/**
 * A page of the detail that names itself.
 */
interface Titled {
    /** The string resource naming the page in its tab. */
    val titleResId: Int
}
