package fr.lantabex.pulsar.transfer.ui.common.payeelist

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.transfer.R

/**
 * The texts of a payee list screen and the screens its entries open.
 */
data class TransferPayeeListModel(
    @StringRes val searchNoResultTitle: Int,
    @StringRes val searchNoResultMessage: Int,
    @StringRes val searchHint: Int,
    @StringRes val bannerText: Int,
    @StringRes val payeeTypeName: Int,
    val forNewPayeeDestination: NavigationKey,
    val forPayeeDetailDestination: NavigationKey,
    @StringRes val title: Int = R.string.transfer_menu_payees,
    @StringRes val newPayeeButtonText: Int = R.string.transfer_payee_list_new_payee
)
