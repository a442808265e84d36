/*
 * Builds the two account sections of the history filter by combining the accounts from the
 * repository with the account references stored in preferences. getHistoryAccounts zips both
 * sources and converts each account into a filter entry. It then splits the entries into a
 * last-selected section and a section holding the rest. saveSelectedAccount writes into the same
 * preferences, so what it stores is read back through observeRegisteredAccounts the next time the
 * sections are built.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.usecase

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewUserPreferencesWrapper
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewOrdersHistoryAccount
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewOrdersHistoryAccountSection
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewOrdersHistoryAllAccounts
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewOrdersHistoryNoAccounts
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdkblue.datasource.operationtraysview.OperationTraysViewAccount
import fr.lantabex.pulsar.sdkblue.domain.repository.AccountsRepository

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Use case for the accounts of the history filter
 */
class GetAccountUseCase(
    accountService: AccountsRepository,
    private val preferences: OperationTraysViewUserPreferencesWrapper
) {
    /**
     * Every account read goes through this field, which points to the constructor's repository.
     */
    private val accountsRepository: AccountsRepository = accountService

    /**
     * Get a Single of the history filter sections: the last selected accounts, then the other accounts
     */
    fun getHistoryAccounts(): Single<List<OperationTraysViewOrdersHistoryAccountSection>> {

        // Both sources must succeed before the sections are built. A null or empty title, or a
        // null label, reference or entity code, makes error throw inside the zip function, so the
        // whole Single fails instead of skipping that account. A null balance becomes zero through
        // orZero.
        return Single.zip(
            accountsRepository.getOperationTraysViewAccounts(),
            preferences.observeRegisteredAccounts(),
            BiFunction { accounts: List<OperationTraysViewAccount>, lastSelectedAccountIds: Set<String> ->
                val historyAccounts = listOf(
                    accounts.map { account ->
                        OperationTraysViewOrdersHistoryAccount(
                            account.title?.let { s ->
                                s.ifEmpty { error("missing title") }
                            } ?: error("missing title"),
                            account.label ?: error("missing label"),
                            account.reference ?: error("missing reference"),
                            orZero(account.balance),
                            account.entityCode ?: error("missing entity code")
                        )
                    }
                ).flatten()

                // Matching is on reference, and the order is the repository's account order, not
                // the order of the stored ids.
                val lastSelectedAccounts = historyAccounts.filter {
                    lastSelectedAccountIds.contains(it.reference)
                }

                // The all-accounts entry always heads this section, even when no stored id matches
                // an account.
                val lastSelectedSection =
                    OperationTraysViewOrdersHistoryAccountSection(
                        stringFactoryOf(R.string.history_accounts_last_selected),
                        listOf(OperationTraysViewOrdersHistoryAllAccounts) + lastSelectedAccounts
                    )
                // Every last-selected entry is removed from the full list, and an empty remainder
                // becomes the single no-accounts entry. For example, with accounts A and B and
                // only A stored, the sections are [All, A] and [B]. With both stored, they are
                // [All, A, B] and [NoAccounts].
                val allAccountsSection = OperationTraysViewOrdersHistoryAccountSection(
                    stringFactoryOf(R.string.history_accounts_all),
                    (historyAccounts - lastSelectedAccounts.toSet())
                        .takeIf { it.isNotEmpty() } ?: listOf(OperationTraysViewOrdersHistoryNoAccounts)
                )

                // The last-selected section always comes first.
                listOf(lastSelectedSection, allAccountsSection)
            }
        )
    }

    /**
     * Passes the id to preferences, so a later getHistoryAccounts call can match it against
     * account references.
     */
    fun saveSelectedAccount(accountId: String) {
        preferences.addRegisteredAccount(accountId)
    }
}
