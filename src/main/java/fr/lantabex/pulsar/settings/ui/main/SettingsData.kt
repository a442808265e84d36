/*
 * Snapshot of loaded settings state that decides which menu rows appear and how their switches are
 * checked. Its defaults form the fallback used when loading fails.
 */
package fr.lantabex.pulsar.settings.ui.main

import fr.lantabex.pulsar.accountssdk.domain.model.Account

data class SettingsData(val isDiscreetModeActive: Boolean = false, val advancedBanking: Boolean = false,
                        val isAdvancedSettingsActive: Boolean = false, val deferPayment: Boolean = false,
                        val accounts : List<Account> = listOf())
