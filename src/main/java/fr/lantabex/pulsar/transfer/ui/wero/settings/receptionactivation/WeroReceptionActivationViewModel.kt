/*
 * Backs a screen where the user either keeps the current Wero reception account or asks for a new
 * one. start rebuilds the use case's shared enrolledAccounts list from the enrolled-account fetch
 * and the repository accounts, then emits a Content state or a GenericError. confirmChoice only
 * tracks an analytics tag and emits one of two effects.
 */
package fr.lantabex.pulsar.transfer.ui.wero.settings.receptionactivation

import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrolledAccountEntity
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.accountselection.adapter.WeroAccountSelectionRow

import kotlinx.coroutines.rx3.await

class WeroReceptionActivationViewModel(
    dispatcherProvider: DispatcherProvider,
    private val enrollmentUseCase: WeroEnrollmentUseCase,
    private val transferRepository: TransferRepository,
    private val tagManager: TagManager
) : BaseViewModel(
    dispatcherProvider,
    WeroReceptionActivationState.Loading
) {

    /**
     * True keeps the existing reception account and false requests a new one, each with its own
     * analytics tag.
     */
    fun confirmChoice(keepAccount: Boolean) {
        withState {
            if (keepAccount) {
                tagManager.trackPage("reglages_application_Clickevent_reglages_wero_choixducompterecepteur")
                emitEffect(WeroReceptionActivationEffect.KeepOldReceptionAccount)
            } else {
                tagManager.trackPage("reglages_application_Pageload_reglages_wero_nouveaucompterecepteur")
                emitEffect(WeroReceptionActivationEffect.GetNewReceptionAccount)
            }
        }
    }

    fun start() {
        withState {
            tagManager.trackPage("reglages_application_Pageload_reglages_wero_choixducompterecepteur")
            // Clearing first stops a repeated start from appending the same enrolled accounts to
            // the shared list twice.
            enrollmentUseCase.enrolledAccounts.clear()

            val eligibleAccounts =
                enrollmentUseCase.fetchEnrolledAccounts().await().accounts.orEmpty()
            // Keeps only accounts whose id is among the enrolled transferAccountIds, e.g. enrolled
            // A and B with repository accounts A and C leave only A.
            val accounts = transferRepository.getAccounts().await()
                .filter { it.id in eligibleAccounts.map { it.transferAccountId } }

            // Each enrolled account is paired with its matching repository account, or with null
            // when none matched, like B above.
            enrollmentUseCase.enrolledAccounts.addAll(eligibleAccounts.map { eligible ->
                WeroEnrolledAccountEntity(
                    eligible,
                    accounts.firstOrNull { account -> account.id == eligible.transferAccountId }
                )
            })

            val currentReceptionAccount = enrollmentUseCase.selectedAccount
            // Matching by number finds the rebuilt entry for the account that selectedAccount
            // already holds.
            val receptionAccount =
                enrollmentUseCase.enrolledAccounts.firstOrNull { it.number == currentReceptionAccount?.number }

            val receptionAccountRow = receptionAccount?.toSelectionRow()

            // The row is null if no rebuilt entry matched the selection or the match lacked an id
            // or name, and both cases end in the error state.
            if (receptionAccountRow != null) {
                // First enrolled account whose reception status is active
                val proposedRow = enrollmentUseCase.enrolledAccounts
                    .firstOrNull { it.receptionStatus.isActive }
                    ?.toSelectionRow()

                // Selects the rebuilt entry so the use case holds the one from the refreshed list.
                enrollmentUseCase.selectAccount(receptionAccount)

                emitState(
                    WeroReceptionActivationState.Content(
                        proposedRow,
                        receptionAccountRow
                    )
                )
            } else {
                emitState(GenericError(IllegalStateException("missing selected account")))
            }
        }
    }

    /**
     * Yields null when id or name is missing, and start treats that as a missing selected account.
     */
    private fun WeroEnrolledAccountEntity.toSelectionRow() =
        if (this.id != null && this.name != null) {
            WeroAccountSelectionRow.Account(
                this.id!!,
                this.number,
                this.name!!,
                null,
                ColoredAmount(this.balance),
                this.ibanHolder
            )
        } else {
            null
        }
}
