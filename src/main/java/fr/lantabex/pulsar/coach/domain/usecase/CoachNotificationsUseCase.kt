package fr.lantabex.pulsar.coach.domain.usecase

import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType.CREDIT_BAIL_MOBILIER_IMMOBILIER
import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType.FLASH_FACTURES
import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType.LOCAUX_ET_ACTIVITES
import fr.lantabex.pulsar.comm.bapi.model.coach.BalanceAlertBapi
import fr.lantabex.pulsar.comm.bapi.services.coach.CoachApi
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * An account a balance alert can watch.
 */
data class CoachAccount(val id: String, val label: String)

/**
 * The user's balance alerts, and the account picked on the account choice screen until the
 * settings screen reads it.
 */
class CoachNotificationsUseCase(private val coachApi: CoachApi, private val contractApi: ContractApi) {

    @Volatile
    var selectedAccount: CoachAccount? = null

    fun getBalanceAlerts(): Single<List<BalanceAlertBapi>> = coachApi.getBalanceAlerts().map { it.items.orEmpty() }

    /** The euro accounts (no funding contract), which alerts can watch, by label or else product label. */
    fun getAccounts(): Single<List<CoachAccount>> = contractApi.reloadSynthesis(false).map { views ->
        views.items.orEmpty().mapNotNull { it.identity }
            .filter { (it.balance?.currencyCode ?: "EUR") == "EUR" }
            .filter { AccountSubFamilyType.fromCode(it.subProductFamily?.code) !in setOf(FLASH_FACTURES, LOCAUX_ET_ACTIVITES, CREDIT_BAIL_MOBILIER_IMMOBILIER) }
            .map { CoachAccount(it.customerReference.orEmpty(), it.contractLabel ?: it.productLabel.orEmpty()) }
    }

    /** Creates the alert when index is negative, else replaces the alert at index. */
    fun saveBalanceAlert(index: Int, alert: BalanceAlertBapi): Completable =
        if (index < 0) coachApi.createBalanceAlert(alert) else coachApi.updateBalanceAlert(index, alert)

    fun deleteBalanceAlert(index: Int): Completable = coachApi.deleteBalanceAlert(index)
}
