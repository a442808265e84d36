package fr.lantabex.pulsar.transfer.ui.common

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

/**
 * The form of a new transfer (amount, accounts, detail) shared by the transfer screens, over the
 * shared TransferCreationUseCase.
 */
interface TransferCreationBaseContract {

    /**
     * The form as the Wero transfer screen shows it.
     */
    interface View : BaseView<Presenter<View>> {

        /** Attaches the form's listeners once the transfer is there; amountLimit is the most one may send. */
        fun initializeUiWithTransfer(transfer: Transfer, amountLimit: Amount)

        fun displayAmountError(message: String)

        fun disableTransferDetail()

        fun enableTransferDetail()

        fun openTransferSummary()

        fun showLoader()

        fun hideLoader()

        fun formatName(name: String): String

        fun openTransferCreationDetail()

        fun openCreditAccountListWithContacts()

        fun openCreditAccountListWithoutContacts()

        fun openDebitAccountList()

        fun showTransferLabel()

        fun displayTransferLabel(label: String)

        fun displayReference(label: String)

        fun displayCreditAccount(account: TransferAccount)

        fun displayDebitAccount(account: TransferAccount)

        fun displayAmount(amount: String)

        fun clearErrors()

        fun displayDebitAccountError(message: String)

        fun displayCreditAccountError(message: String)
    }

    /**
     * What every transfer form asks of its presenter.
     */
    interface Presenter<V> : BasePresenter<V> {

        /** isFirstCreation is false when the screen is rebuilt from saved state: the transfer is kept. */
        fun initialize(isFirstCreation: Boolean)

        /** The amount as typed, once formatted. */
        fun setAmount(amount: String)

        fun onTransferValidateClicked()

        fun onDebitSelected()

        fun onDetailClicked()

        /** The credit account is picked with the phone's contacts among the choices. */
        fun onContactsPermissionGranted()

        fun onContactsPermissionDenied()
    }
}
