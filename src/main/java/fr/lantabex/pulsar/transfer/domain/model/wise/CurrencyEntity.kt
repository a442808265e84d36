package fr.lantabex.pulsar.transfer.domain.model.wise

/**
 * Entity metier Currency
 *
 * @property code code de la devise
 * @property imageName chemin de l'image du drapeau de la devise retourne par la BAPI
 * @property label le label descriptif de la devise
 * @property isPopular indique si la devise est populaire ou non
 * @property isDisplayed si elle doit etre affichee
 */
data class CurrencyEntity(val code: String, val imageName: String, val label: String, val isPopular: Boolean, val isDisplayed: Boolean)
