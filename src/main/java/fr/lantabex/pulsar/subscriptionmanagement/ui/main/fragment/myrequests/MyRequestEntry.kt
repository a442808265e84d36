package fr.lantabex.pulsar.subscriptionmanagement.ui.main.fragment.myrequests

import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.model.purchasefolder.enums.DetailTypeEnum

/**
 * A subscription request of the user: what it is for, its status and date; a home loan request
 * belongs to a loan folder (homeLoanFolderId, "" otherwise). A pending one can still be cancelled.
 */
data class MyRequestEntry(
    val id: String,
    val label: String,
    val status: String,
    val date: String,
    val detailType: DetailTypeEnum,
    val homeLoanFolderId: String,
    val isPending: Boolean
)
