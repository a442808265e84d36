/*
 * Holds a default currency value alongside the list of currency entities.
 */
package fr.lantabex.pulsar.transfer.domain.model.wise

data class CurrenciesEntity(val default: String, val currencies: List<CurrencyEntity>)
