package fr.lantabex.pulsar.transfer.domain.model.wise

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

/**
 * Entity metier Wise Quote
 *
 * @property sourceAmount montant debite du compte
 * @property targetAmount montant credite sur le compte beneficiaire
 * @property feeAmount commission a ajouter au montant du virement pour avoir la commission totale du virement
 * @property isDebtor boolean indiquant si le montant est le montant debite du compte
 * @property changeRate taux de change applique par wise pour calculer targetAmount
 * */
data class WiseQuote(
    val sourceAmount: Amount = Amount(),
    val targetAmount: Amount = Amount(),
    val feeAmount: Amount = Amount(),
    val isDebtor: Boolean = false,
    val changeRate: Double = 0.0
)
