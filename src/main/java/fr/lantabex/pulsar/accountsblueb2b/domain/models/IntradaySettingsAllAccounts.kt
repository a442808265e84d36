/*
 * Singleton entry of the settings list that carries no data of its own.
 */
package fr.lantabex.pulsar.accountsblueb2b.domain.models

object IntradaySettingsAllAccounts : IntradaySettingsAccountsModel
