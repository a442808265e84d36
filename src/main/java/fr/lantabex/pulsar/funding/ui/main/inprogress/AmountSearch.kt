package fr.lantabex.pulsar.funding.ui.main.inprogress

import fr.lantabex.pulsar.accountssdk.ui.adapters.amountSearchRegex
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

/**
 * Whether the written amount ("1 200,50 €") contains the searched [criteria], whatever the spaces
 * and decimal separator typed; the same rule highlights the match in the row.
 */
internal fun Amount.containsCriteria(criteria: String): Boolean =
    amountSearchRegex(criteria)?.containsMatchIn(formatted()) == true
