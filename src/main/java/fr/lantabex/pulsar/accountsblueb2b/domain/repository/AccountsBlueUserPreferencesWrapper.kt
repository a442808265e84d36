/*
 * Stores the intraday screen's per-user settings in Android preferences: the chosen account
 * filter, the chosen currency filter, a first-access flag and a small set of recently searched
 * accounts. Every key is the hashed prefix from preferenceKeyPrefix followed by a fixed suffix, so
 * each value of configuration.currentUser has its own set of values. Setters write at once. The
 * filter and searched-account getters wrap the read in Single.fromCallable, so the read happens
 * only at subscription time, and every new subscription reads whatever is stored then.
 */
package fr.lantabex.pulsar.accountsblueb2b.domain.repository

import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayAccountFilter
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayAccountFilterAccountId
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayAccountNoFilter
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayCurrencyFilter
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayCurrencyFilterLabel
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter.IntradayCurrencyNoFilter
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.ui.utils.hash.HashComputer
import io.reactivex.rxjava3.core.Single

class AccountsBlueUserPreferencesWrapper(
    private val configuration: PulsarConfiguration,
    private val androidUserPreferencesWrapper: AndroidUserPreferencesWrapper,
    private val hashComputer: HashComputer,
) {

    // Keeps at most the two most recently searched accounts
    fun addSearchedAccount(account: String) {
        val searchedAccounts = loadSearchedAccounts()
        // The set simply gains the account if fewer than two are stored or the account is already
        // present; a duplicate leaves the set unchanged. Otherwise the first element in the set's
        // iteration order is dropped before the new one is added. For example, {A, B} plus C gives
        // {B, C} when A iterates first.
        val newSet =
            if (searchedAccounts.size < 2 || account in searchedAccounts) {
                searchedAccounts + account
            } else {
                searchedAccounts.drop(1).plus(account).toSet()
            }
        saveSearchedAccounts(newSet)
    }

    fun setAccountFilter(accountFilter: String?) {
        // Passing null stores null, which loadAccountFilter reads back as IntradayAccountNoFilter.
        androidUserPreferencesWrapper.putString(preferenceKeyPrefix() + "-intraday_account", accountFilter)
    }

    fun setCurrencyFilter(currencyFilter: String?) {
        androidUserPreferencesWrapper.putString(preferenceKeyPrefix() + "-intraday_currency", currencyFilter)
    }

    fun setFirstAccess(firstAccess: Boolean) {
        androidUserPreferencesWrapper.putBoolean(preferenceKeyPrefix() + "-intraday_first_access", firstAccess)
    }

    fun getAccountFilter(): Single<IntradayAccountFilter> {
        return Single.fromCallable { loadAccountFilter() }
    }

    fun getCurrencyFilter(): Single<IntradayCurrencyFilter> {
        return Single.fromCallable { loadCurrencyFilter() }
    }

    fun isFirstAccess(): Boolean {
        // Defaults to false when nothing has been stored for the current user.
        return androidUserPreferencesWrapper.getBoolean(preferenceKeyPrefix() + "-intraday_first_access", false)
    }

    fun getSearchedAccounts(): Single<Set<String>> {
        return Single.fromCallable { loadSearchedAccounts() }
    }

    private fun loadAccountFilter(): IntradayAccountFilter {
        val value = androidUserPreferencesWrapper.getString(preferenceKeyPrefix() + "-intraday_account", null)
        // A missing value means no filter; any stored string becomes an account-id filter.
        return value?.let { IntradayAccountFilterAccountId(it) } ?: IntradayAccountNoFilter
    }

    private fun loadCurrencyFilter(): IntradayCurrencyFilter {
        val value = androidUserPreferencesWrapper.getString(preferenceKeyPrefix() + "-intraday_currency", null)
        return value?.let { IntradayCurrencyFilterLabel(it) } ?: IntradayCurrencyNoFilter
    }

    private fun loadSearchedAccounts(): Set<String> {
        // orEmpty turns a null result into an empty set, so callers get a non-null Set.
        return androidUserPreferencesWrapper.getStringSet(preferenceKeyPrefix() + "-intraday_account_searched", setOf())
            .orEmpty()
    }

    private fun saveSearchedAccounts(numbers: Set<String>) {
        androidUserPreferencesWrapper.putStringSet(preferenceKeyPrefix() + "-intraday_account_searched", numbers)
    }

    // Preferences are scoped per user through a hash of the bank code and user id
    private fun preferenceKeyPrefix(): String {
        // Reads and writes must go through the same prefix, so a value written before currentUser
        // changes is not found under the new user.
        return hashComputer(configuration.currentUser.bankCode + "-" + configuration.currentUser.userIdWithSecondaryId)
    }
}
