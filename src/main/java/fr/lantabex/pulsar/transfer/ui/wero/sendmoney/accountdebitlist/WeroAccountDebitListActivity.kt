package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.accountdebitlist

import fr.lantabex.pulsar.transfer.ui.common.accountlist.TransferAccountListActivity

/**
 * The debit account of a Wero transfer, chosen among the user's accounts.
 */
class WeroAccountDebitListActivity : TransferAccountListActivity()
