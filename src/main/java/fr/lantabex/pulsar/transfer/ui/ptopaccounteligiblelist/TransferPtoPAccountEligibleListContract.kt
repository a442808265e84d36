/*
 * The view shows the accounts with the current one checked and closes itself; the presenter
 * receives the pick.
 */
package fr.lantabex.pulsar.transfer.ui.ptopaccounteligiblelist

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

/**
 * The accounts that can receive Paylib transfers, one to pick.
 */
interface TransferPtoPAccountEligibleListContract {

    interface View : BaseView<Presenter> {
        /**
         * When selectedId is null or matches no account, no row is checked.
         */
        fun showAccounts(accounts: List<TransferAccount>, selectedId: String?)
        fun finishWithSelection()
    }

    interface Presenter : BasePresenter<View> {
        fun onAccountSelected(account: TransferAccount)
    }
}
