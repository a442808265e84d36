/*
 * Shows the payee creation screen by reusing the shared new-payee activity and supplying the B2B
 * presenter from the Koin scope.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.new_

import fr.lantabex.pulsar.transfer.ui.common.payeenew.TransferNewPayeeBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.payeenew.TransferNewPayeeBaseContract
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class TransferB2BNewPayeeActivity : TransferNewPayeeBaseActivity() {

    /**
     * The presenter is resolved on first access under a lock, so the activity keeps one instance.
     */
    @OptIn(KoinInternalApi::class)
    override val presenter: TransferNewPayeeBaseContract.Presenter by lazy(SYNCHRONIZED) {
        getKoinScope().get<TransferB2BNewPayeePresenter>()
    }
}
