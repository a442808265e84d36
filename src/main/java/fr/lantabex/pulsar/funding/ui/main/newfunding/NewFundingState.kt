/*
 * Single screen state holding the ordered menu entries that the fragment renders as list rows.
 */
package fr.lantabex.pulsar.funding.ui.main.newfunding

import fr.lantabex.pulsar.sdk.ui.mvi.State
import kotlin.jvm.JvmInline

sealed interface NewFundingState : State {
    @JvmInline
    value class ShowContent(val menuEntries: List<NewFundingEntry>) : NewFundingState
}
