package fr.lantabex.pulsar.smartwithdrawal.ui.home.model

/**
 * A cardless withdrawal code waiting to be used at a cash machine: its amount (euros), the
 * account it is taken from, the code and when it ends; an expired one can no longer be used.
 */
data class SmartWithdrawalTokenModel(
    val id: String,
    val amount: Int,
    val accountLabel: String,
    val code: String,
    val expiryDate: String,
    val isExpired: Boolean
)
