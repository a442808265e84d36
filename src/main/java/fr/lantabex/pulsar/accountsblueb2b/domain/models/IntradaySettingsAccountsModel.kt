/*
 * Sealed root type for every entry of the intraday settings account list.
 */
package fr.lantabex.pulsar.accountsblueb2b.domain.models

sealed interface IntradaySettingsAccountsModel
