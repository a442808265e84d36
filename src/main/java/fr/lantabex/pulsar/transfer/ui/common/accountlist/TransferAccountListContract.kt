package fr.lantabex.pulsar.transfer.ui.common.accountlist

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

/**
 * The choice of the debit or credit account of the transfer being created.
 */
interface TransferAccountListContract {

    interface View : BaseView<Presenter> {

        fun showAccounts(accounts: List<TransferAccount>)

        /** The account chosen is in the use case: the screen ends with RESULT_OK. */
        fun finishWithAccount()
    }

    interface Presenter : BasePresenter<View> {

        /** Loads the accounts one may debit (isDebit) or credit from the debit account chosen. */
        fun load(isDebit: Boolean)

        fun onAccountSelected(account: TransferAccount)
    }
}
