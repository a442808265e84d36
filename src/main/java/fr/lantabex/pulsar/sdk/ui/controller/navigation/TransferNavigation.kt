package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import org.koin.core.context.GlobalContext

/** The account a transfer screen opens with (String). */
const val EXTRA_TRANSFER_ACCOUNT = "TRANSFER_INTENT_ACCOUNT"

/** Whether the transfer opened for that account is sent as soon as it is complete (Boolean). */
const val EXTRA_TRANSFER_AUTO_SEND = "TRANSFER_INTENT_AUTO_SEND"

/** The payee a payee screen opens with (String). */
const val EXTRA_PAYEE_ID = "TRANSFER_INTENT_PAYEE_ID"

/** Whether the payee is changed as a VFMA (Boolean). */
const val EXTRA_PAYEE_IS_VFMA = "TRANSFER_INTENT_PAYEE_IS_VFMA"

/**
 * Opens the creation of a transfer (NavigationKey.TRANSFER_CREATION) from the account [accountId].
 */
fun startTransferForAccount(activity: Activity, accountId: String, autoSend: Boolean) {
    GlobalContext.get().get<NavigationRouter>().navigate(
        activity,
        NavigationKey.TRANSFER_CREATION,
        NavigationParameters(navigationParameters = bundleOf(EXTRA_TRANSFER_ACCOUNT to accountId, EXTRA_TRANSFER_AUTO_SEND to autoSend))
    )
}

/**
 * Opens the change of the payee [payeeId] (NavigationKey.TRANSFER_B2B_PAYEE_UPDATE).
 */
fun Activity.navigateToPayeeUpdate(payeeId: String, isVfma: Boolean) {
    GlobalContext.get().get<NavigationRouter>().navigate(
        this,
        NavigationKey.TRANSFER_B2B_PAYEE_UPDATE,
        NavigationParameters(navigationParameters = bundleOf(EXTRA_PAYEE_ID to payeeId, EXTRA_PAYEE_IS_VFMA to isVfma))
    )
}
