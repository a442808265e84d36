/*
 * Carries a one-shot request to open a funding URL in a web view with a titled header.
 */
package fr.lantabex.pulsar.funding.ui.main.newfunding

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

sealed interface NewFundingEffect : Effect {
    data class GoToFunding(val url: String, val title: Int) : NewFundingEffect
}
