/*
 * Plugs the B2B presenter and the B2B new-payee destination into the shared payee list screen; the
 * base activity drives the screen through these two overrides.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.payeelist

import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.transfer.ui.common.payeelist.TransferPayeeListBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.payeelist.TransferPayeeListBaseContract
import org.koin.android.ext.android.inject

internal class TransferB2BPayeeListActivity : TransferPayeeListBaseActivity() {

    private val presenterLazy = inject<TransferB2BPayeeListPresenter>()

    /**
     * Koin's inject is lazy, so the presenter is first resolved when the base activity reads this
     * property.
     */
    override val presenter: TransferPayeeListBaseContract.Presenter
        get() = presenterLazy.value

    override val newPayeeNavigationKey: NavigationKey = NavigationKey.TRANSFER_B2B_NEW_PAYEE
}
