/*
 * Supplies the B2B parts of the shared, paginated payee list: texts and destinations, the
 * empty-list row, whether the create-payee entry is shown, and the observable that loads one page.
 * The base presenter gets the scheduler, configuration, creation use case, tag manager, page size
 * and debounce duration and calls these overrides. pageSize, pageCount and bundleCriteria are
 * inherited and passed straight to the B2B payee use case.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.payeelist

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.hasHabilitation
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.habilitations.TransferHabilitationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.ui.common.payeelist.TransferPayeeListBasePresenter
import fr.lantabex.pulsar.transfer.ui.common.payeelist.TransferPayeeListModel
import fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters.TransferPayeeListRow
import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.transferb2b.domain.model.enums.TransferB2BEmptyListEnum
import fr.lantabex.pulsar.transferb2b.domain.usecase.TransferB2BPayeeCreationUseCase
import fr.lantabex.pulsar.transferb2b.domain.usecase.TransferB2BPayeeUseCase

internal class TransferB2BPayeeListPresenter(
    scheduler: SchedulerProvider,
    configuration: PulsarConfiguration,
    private val payeeUseCase: TransferB2BPayeeUseCase,
    payeeCreationUseCase: TransferB2BPayeeCreationUseCase,
    tagManager: TagManager,
    pageSize: Int,
    debounceDuration: Long
) : TransferPayeeListBasePresenter(scheduler, configuration, payeeCreationUseCase, tagManager, pageSize, debounceDuration) {

    /**
     * Holds the screen texts and the two destinations the base presenter navigates to. The
     * new-payee key matches the activity's newPayeeNavigationKey.
     */
    override var model = TransferPayeeListModel(
        searchNoResultTitle = R.string.transfer_b2b_payee_list_search_no_result_title,
        searchNoResultMessage = R.string.transfer_b2b_payee_list_search_no_result_message,
        searchHint = R.string.transfer_b2b_payee_list_search_hint,
        bannerText = R.string.transfer_b2b_payee_list_banner,
        payeeTypeName = R.string.transfer_b2b_payee_type_name,
        forNewPayeeDestination = NavigationKey.TRANSFER_B2B_NEW_PAYEE,
        forPayeeDetailDestination = NavigationKey.TRANSFER_B2B_PAYEE_DETAIL
    )

    /**
     * Built once when the presenter is created. Inside run, title, description and icon are the
     * PAYEE_LIST entry's own properties.
     */
    override val emptyList: TransferPayeeListRow.EmptyList = TransferB2BEmptyListEnum.PAYEE_LIST.run {
        TransferPayeeListRow.EmptyList(title, description, icon)
    }

    /**
     * The entry is shown only when the ADD_PAYEE feature flag is on and the current user holds the
     * B2B add-and-manage habilitation. If either is false, it is hidden.
     */
    override fun getCreatePayeeEntryVisibility() = configuration.isFeatureEnabled(TransfersFeatures.ADD_PAYEE) && hasAddPayeeHabilitation()

    /**
     * A new observable is created on each call, using the page count and criteria held by the base
     * at that moment.
     */
    override fun createGetPayeeListObservable() = payeeUseCase.loadPayeeListPaginated(pageSize, pageCount, bundleCriteria)

    /**
     * This list offers no sorting.
     */
    override fun hasSort(): Boolean = false

    private fun hasAddPayeeHabilitation(): Boolean {
        return configuration.currentUser.habilitations.hasHabilitation(TransferHabilitationKey.TRANSFER_B2B_ADD_AND_MANAGE_PAYEE)
    }
}
