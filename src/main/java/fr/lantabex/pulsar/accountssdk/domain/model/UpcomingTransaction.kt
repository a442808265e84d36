package fr.lantabex.pulsar.accountssdk.domain.model

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import java.time.LocalDate

/**
 * A transaction expected on an account.
 */
data class UpcomingTransaction(
    val id: String,
    val label: String?,
    val amount: Amount?,
    val date: LocalDate?,
    val category: Category?
)
