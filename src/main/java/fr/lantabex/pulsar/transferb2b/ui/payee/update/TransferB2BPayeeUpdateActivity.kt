/*
 * Hosts the shared payee update screen with the B2B update presenter, which Koin resolves lazily
 * the first time the base activity reads presenter.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.update

import fr.lantabex.pulsar.transfer.ui.common.payeeupdate.TransferPayeeUpdateBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.payeeupdate.TransferPayeeUpdateBaseContract
import org.koin.android.ext.android.inject

internal class TransferB2BPayeeUpdateActivity : TransferPayeeUpdateBaseActivity() {

    private val presenterLazy = inject<TransferB2BPayeeUpdatePresenter>()

    override val presenter: TransferPayeeUpdateBaseContract.Presenter
        get() = presenterLazy.value
}
