package fr.lantabex.pulsar.comm.bapi.model.coach

/**
 * A balance alert: warn when the balance of the account [accountId] goes [type] ("BELOW" or
 * "ABOVE") [amount] euros. [index] is its place in the user's alerts, null in a new one.
 */
data class BalanceAlertBapi(
    val index: Int? = null,
    val accountId: String? = null,
    val accountLabel: String? = null,
    val amount: Int? = null,
    val type: String? = null
)

data class BalanceAlertsBapi(val items: List<BalanceAlertBapi>? = null)
