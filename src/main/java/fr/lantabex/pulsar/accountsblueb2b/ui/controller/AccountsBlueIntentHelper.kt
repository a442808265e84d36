/*
 * Context extension functions that build explicit intents for the intraday screens. Only the
 * operations and operations-filter intents carry data. The chosen status goes under the "category"
 * extra, and the filter intent also puts the selected category ids under
 * "extras_categories_filter" as a String array. The receiving activities must read those same keys
 * and types.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.controller

import android.content.Context
import android.content.Intent
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.AccountsBlueIntradayOperationsActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.AccountsBlueIntradayOperationsFilterActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.AccountsBlueIntradaySettingsActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.accounts.AccountsBlueIntradaySettingsAccountsActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency.AccountsBlueIntradaySettingsCurrencyActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.welcome.AccountsBlueIntradayWelcomeActivity
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus

fun Context.createWelcomeIntent(): Intent {
    return Intent(this, AccountsBlueIntradayWelcomeActivity::class.java)
}

fun Context.createSettingsIntent(): Intent {
    return Intent(this, AccountsBlueIntradaySettingsActivity::class.java)
}

fun Context.createAccountsSettingsIntent(): Intent {
    return Intent(this, AccountsBlueIntradaySettingsAccountsActivity::class.java)
}

fun Context.createCurrencySettingsIntent(): Intent {
    return Intent(this, AccountsBlueIntradaySettingsCurrencyActivity::class.java)
}

/**
 * The list is converted to an array to match the extra type; an empty list gives an empty array.
 */
fun Context.createOperationsFilterIntent(category: IntradayDomainStatus, categoriesFilter:List<String>): Intent {
    return Intent(this, AccountsBlueIntradayOperationsFilterActivity::class.java).apply {
        putExtra("category", category)
        putExtra("extras_categories_filter", categoriesFilter.toTypedArray())
    }
}

fun Context.createOperationsIntent(category: IntradayDomainStatus): Intent {
    return Intent(this, AccountsBlueIntradayOperationsActivity::class.java).apply {
        putExtra("category", category)
    }
}
