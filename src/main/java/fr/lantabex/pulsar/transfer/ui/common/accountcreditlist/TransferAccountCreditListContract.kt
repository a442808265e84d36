package fr.lantabex.pulsar.transfer.ui.common.accountcreditlist

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

/**
 * The choice of the credit account of the transfer being created.
 */
interface TransferAccountCreditListContract {

    interface View : BaseView<Presenter> {

        fun showAccounts(accounts: List<TransferAccount>)

        /** The account chosen is in the use case: the screen ends with RESULT_OK. */
        fun finishWithAccount()
    }

    interface Presenter : BasePresenter<View> {

        fun onAccountSelected(account: TransferAccount)
    }
}
