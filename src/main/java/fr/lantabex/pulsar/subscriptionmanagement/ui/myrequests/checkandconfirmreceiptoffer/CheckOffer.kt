package fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.checkandconfirmreceiptoffer

/**
 * A loan offer whose receipt the user checks and confirms.
 */
data class CheckOffer(val id: String, val label: String, val isReceiptConfirmed: Boolean)
