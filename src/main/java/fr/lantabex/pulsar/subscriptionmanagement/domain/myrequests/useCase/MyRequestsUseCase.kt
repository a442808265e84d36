/*
 * Maps the WAPI request list into screen entries and passes cancellations straight to the facade.
 * Missing fields become "", an unknown or missing product type becomes OTHER, and a missing item
 * list gives an empty result.
 */
package fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.useCase

import fr.lantabex.pulsar.subscriptionmanagement.datasource.MyRequestsWapiFacade
import fr.lantabex.pulsar.subscriptionmanagement.domain.myrequests.model.purchasefolder.enums.DetailTypeEnum
import fr.lantabex.pulsar.subscriptionmanagement.ui.main.fragment.myrequests.MyRequestEntry
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The user's subscription requests, the latest first; a request still pending (status
 * "EN_COURS") can be cancelled.
 */
class MyRequestsUseCase(private val facade: MyRequestsWapiFacade) {

    /**
     * The sort compares the date text character by character. Newest first therefore holds only
     * for text written with its most significant part first, and entries with no date ("") come
     * last.
     */
    fun getMyRequests(): Single<List<MyRequestEntry>> = facade.getMyRequests().map { answer ->
        answer.items.orEmpty().map {
            // Only the exact status EN_COURS counts as pending; a missing status does not.
            MyRequestEntry(
                id = it.id.orEmpty(),
                label = it.label.orEmpty(),
                status = it.status.orEmpty(),
                date = it.date.orEmpty(),
                detailType = DetailTypeEnum.fromCode(it.productType),
                homeLoanFolderId = it.homeLoanFolderId.orEmpty(),
                isPending = it.status == PENDING
            )
        }.sortedByDescending { it.date }
    }

    fun cancelMyRequest(id: String): Completable = facade.cancelMyRequest(id)

    private companion object {
        const val PENDING = "EN_COURS"
    }
}
