/*
 * Supplies the success-screen wording for an instant payment: a title read from a string resource,
 * with subtitle and description left empty.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.summary

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.ui.common.summary.TransferTypeSuccessMessage
import fr.lantabex.pulsar.transferblueb2b.R

class TransferBlueInstantPaymentSuccessMessage : TransferTypeSuccessMessage {
    override val title: StringFactory = stringFactoryOf(R.string.transferblueb2b_instant_payment_success_title)
    /**
     * Subtitle and description both use empty factories, so only the title carries text.
     */
    override val subtitle: StringFactory = emptyStringFactory()
    override val description: StringFactory = emptyStringFactory()
}
