/*
 * Defines the two screen states: a loading placeholder with no data, or a loaded list of
 * CheckOffer items to show.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.checkandconfirmreceiptoffer

import fr.lantabex.pulsar.sdk.ui.mvi.State

sealed interface CheckAndConfirmReceiptOfferState : State {

    data object Loading : CheckAndConfirmReceiptOfferState

    data class DisplayCheckOffers(val checkOffers: List<CheckOffer>) : CheckAndConfirmReceiptOfferState
}
