package fr.lantabex.pulsar.transferblueb2b.ui.controller

import android.content.Intent
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.TransferBlueInstantPaymentActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountcreditlist.TransferBlueAccountCreditListActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountdebitlist.TransferBlueAccountDebitListActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information.TransferBlueInformationActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.summary.TransferBlueInstantPaymentSummaryActivity

/** Intent to navigate to credit account list activity */
fun AbstractActivity.createCreditAccountListIntent() =
    Intent(this, TransferBlueAccountCreditListActivity::class.java)

/** Intent to navigate to debit account list activity */
fun AbstractActivity.createAccountDebitListIntent() =
    Intent(this, TransferBlueAccountDebitListActivity::class.java)

/** Intent to navigate to information activity */
fun AbstractActivity.createInformationIntent() =
    Intent(this, TransferBlueInformationActivity::class.java)

//region INSTANT PAYMENT

/** Intent to navigate to Instant Payment activity */
fun AbstractActivity.createInstantPaymentIntent() =
    Intent(this, TransferBlueInstantPaymentActivity::class.java)

/** Intent to navigate to Instant Payment Summary activity */
fun AbstractActivity.createInstantPaymentSummaryIntent() =
    Intent(this, TransferBlueInstantPaymentSummaryActivity::class.java)

/** Navigate to Instant Payment activity for account with [accountId] as debtor or creditor according to [isDebtor] */
fun AbstractActivity.startInstantPaymentForAccount(accountId: String, isDebtor: Boolean) {
    // The extra keys are plain string literals, so any activity reading them must use exactly the
    // same strings.
    createInstantPaymentIntent().apply {
        putExtra("TRANSFER_INTENT_CREATION_ACCOUNT_ID", accountId)
        // True marks the account as debtor, false as creditor. This is stored as a Boolean extra,
        // so it must be read back with the Boolean getter.
        putExtra("TRANSFER_INTENT_CREATION_ACCOUNT_IS_DEBTOR", isDebtor)
    }.let(this::startActivity)
}

//endregion
