/*
 * Stores per-user operation trays view state in Android preferences: the welcome flag, a short
 * history of accounts and recent search suggestions. Every key starts with the current user's bank
 * code and user id, so users on one device do not share entries. Suggestions are kept as JSON
 * strings in a string set and converted through the object mapper when read or added.
 */
package fr.lantabex.pulsar.operationtraysviewblue.datasource.repository

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemModel
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper

import io.reactivex.rxjava3.core.Single

private const val WELCOME_SCREEN_DISPLAYED_KEY = "operation_trays_view_welcome_key"

/**
 * Reads and writes the operation trays view preferences of the current user.
 */
class OperationTraysViewUserPreferencesWrapper(
        private val pulsarConfiguration: PulsarConfiguration,
        private val androidUserPreferencesWrapper: AndroidUserPreferencesWrapper,
        private val objectMapper: ObjectMapperWrapper) {

    /**
     * fromCallable defers the read until subscription, so each subscriber sees the stored set at
     * that time.
     */
    fun observeRegisteredAccounts() : Single<Set<String>> {
        return Single.fromCallable { readRegisteredAccounts() }
    }

    private fun deserializeSuggestionList(serialized: Set<String>): List<OperationTraysViewSearchItemModel> {
        return serialized.map {
            // Each stored JSON string becomes one model. The order follows the set's iteration
            // order.
            objectMapper.readValue(it, object : TypeReference<OperationTraysViewSearchItemModel>() {})
        }.toList()
    }

    private fun readSearchSuggestions(): Set<String> {
        val key = getUserKeyPrefix() + "-operation_trays_view_search_suggestions_registered"
        // `!!` throws if the wrapper returns null despite the empty default.
        return androidUserPreferencesWrapper.getStringSet(key, emptySet())!!
    }

    private fun saveSearchSuggestions(value: Set<String>) {
        val key = getUserKeyPrefix() + "-operation_trays_view_search_suggestions_registered"
        androidUserPreferencesWrapper.putStringSet(key, value)
    }

    private fun readRegisteredAccounts(): Set<String> {
        val key = getUserKeyPrefix() + "-operation_trays_view_history_accounts_registered"
        return androidUserPreferencesWrapper.getStringSet(key, emptySet())!!
    }

    private fun saveRegisteredAccounts(value: Set<String>) {
        val key = getUserKeyPrefix() + "-operation_trays_view_history_accounts_registered"
        androidUserPreferencesWrapper.putStringSet(key, value)
    }

    private fun getUserKeyPrefix() : String {
        // For example, bank code "123" and user "abc" give "123-abc". Other keys then add their
        // own suffix.
        return pulsarConfiguration.currentUser.bankCode + "-" + pulsarConfiguration.currentUser.userId
    }

    fun isWelcomeDisplayed(): Boolean {
        // The constant follows the prefix directly, with no "-" separator, unlike the other keys.
        return androidUserPreferencesWrapper.getBoolean(getUserKeyPrefix() + WELCOME_SCREEN_DISPLAYED_KEY, false)
    }

    fun setWelcomeDisplayed(welcomeDisplayed : Boolean) {
        androidUserPreferencesWrapper.putBoolean(getUserKeyPrefix() + WELCOME_SCREEN_DISPLAYED_KEY, welcomeDisplayed)
    }

    fun getSearchSuggestions(): List<OperationTraysViewSearchItemModel> {
        return deserializeSuggestionList(readSearchSuggestions())
    }

    private fun serializeSuggestion(item : OperationTraysViewSearchItemModel) : String {
        return objectMapper.writeValueAsString(item)
    }

    /**
     * Maximum 2 accounts are saved for history.
     */
    fun addRegisteredAccount(account : String) {
        val accounts = readRegisteredAccounts()
        // An account already present leaves the set unchanged. Otherwise, when two are stored, the
        // first element in iteration order is dropped: {A,B} plus C gives {B,C}.
        saveRegisteredAccounts(if (accounts.size < 2 || account in accounts) accounts + account
        else (accounts.drop(1) + account).toSet())
    }

    /**
     * Maximum 5 search suggestions are saved.
     */
    fun addSearchSuggestion(suggestion: OperationTraysViewSearchItemModel){
        val suggestions = readSearchSuggestions()
        val serialized = serializeSuggestion(suggestion)
        // Duplicates are detected by comparing serialized JSON, so equal content must serialize
        // identically. At five entries, the first in iteration order is replaced.
        saveSearchSuggestions(if (suggestions.size < 5 || serialized in suggestions) suggestions + serialized
        else (suggestions.drop(1) + serialized).toSet())
    }
}
