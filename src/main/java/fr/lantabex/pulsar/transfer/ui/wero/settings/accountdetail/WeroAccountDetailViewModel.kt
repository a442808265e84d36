package fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.cryptography.WeroCryptoManager
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrolledAccountEntity
import fr.lantabex.pulsar.transfer.domain.repository.WeroRepository
import fr.lantabex.pulsar.transfer.domain.usecase.ContactMeanType
import fr.lantabex.pulsar.transfer.domain.usecase.EnrollmentType
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.utils.ContactUtilWrapper
import fr.lantabex.pulsar.transfer.ui.wero.isWeroError
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailEffect.CouldNotEnableReceiveMoney
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailEffect.Deactivated
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailEffect.DeletedAccount
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailEffect.DeletionMessage
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailEffect.DisableObfuscatedNameError
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailEffect.DisableReceiveMoneyError
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailEffect.EndLoading
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailEffect.HaveToChooseReceiver
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailEffect.OnlyReceptionIsDesactivated
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailState.Content
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailState.Loader
import kotlinx.coroutines.rx3.await

/**
 * Starts in the Loader state handed to BaseViewModel until an action emits Content or an error.
 */
class WeroAccountDetailViewModel(
    dispatcherProvider: DispatcherProvider,
    private val weroEnrollmentUseCase: WeroEnrollmentUseCase,
    private val weroRepository: WeroRepository,
    private val weroCryptoManager: WeroCryptoManager,
    private val contactUtilWrapper: ContactUtilWrapper,
    private val tagManager: TagManager
) : BaseViewModel(dispatcherProvider, Loader) {

    fun deleteAccount() {

        // The selected id and the account count are read before the coroutine starts, so they
        // reflect the selection at call time.
        val accountId = weroEnrollmentUseCase.getSelectedEnrolledAccount()?.id
        val numberOfEnrolledAccount = getAccountCount()

        executeCatching(
            block = {
                if (accountId == null) {
                    emitState(GenericError(IllegalStateException("Account id should not be null")))
                    return@executeCatching
                }

                if (numberOfEnrolledAccount != 1) {
                    // await throws if the deletion fails, so tracking, key removal and the effect
                    // are skipped and the key stays.
                    weroRepository.deleteAccount(weroEnrollmentUseCase.getUserId(), accountId).await()

                    tagManager.trackPage("reglages_application_Pageload_reglages_wero_confirmationsuppressioncompte")
                    weroCryptoManager.removeKey(accountId)

                    emitEffect(DeletedAccount)
                } else {
                    // Last enrolled account: the whole enrollment is removed
                    weroRepository.deleteEnrollment(weroEnrollmentUseCase.getUserId()).await()

                    tagManager.trackPage("reglages_application_Pageload_reglages_wero_confirmationdesactivationwero")
                    weroCryptoManager.removeKeys(listOf(accountId))

                    emitEffect(Deactivated)
                }
            },
            onError = { throwable ->
                if (throwable.isWeroError) {
                    emitEffect(OnlyReceptionIsDesactivated)
                } else {
                    emitState(GenericError(throwable))
                }

            }
        )
    }

    /**
     * Pairs the enrollment label with a message resource chosen by count: one account gives S5,
     * any other count gives b6.
     */
    fun deletionMessage() {
        val description = getEnrollmentLabel()
        val messageLoader = if (getAccountCount() == 1) R.string.S5 else R.string.b6

        execute {
            emitEffect(DeletionMessage(description, messageLoader))
        }
    }

    /**
     * Reception is turned off by enrolling the account again as SENDER only. The local alias,
     * phone and amount are copied onto the result, because the rest of the entity comes from the
     * enrollment response, and it is then stored with updateAccount.
     */
    fun disableAccountReception() {
        val selectedAccount = weroEnrollmentUseCase.getSelectedEnrolledAccount()

        executeCatching(
            block = {
                if (selectedAccount == null) {
                    emitState(GenericError(IllegalStateException("Account should not be null")))
                    return@executeCatching
                }

                tagManager.trackPage("reglages_application_Pageload_reglages_wero_popindesactivationreceptionargent")

                val enrolledAccount =
                    weroEnrollmentUseCase.enroll(selectedAccount.id, EnrollmentType.SENDER).await()

                weroEnrollmentUseCase.updateAccount(
                    enrolledAccount.copy(
                        alias = selectedAccount.alias,
                        phoneNumber = selectedAccount.phoneNumber,
                        amount = selectedAccount.amount
                    )
                )

                emitEffect(EndLoading(true))
                tagManager.trackPage("reglages_application_Pageload_reglages_wero_confirmationdesactivationreceptionargent")
            },
            onError = {
                emitEffect(DisableReceiveMoneyError)
            }
        )
    }

    /**
     * Only one account may receive. If another account, say A, can already receive while B is
     * selected, HaveToChooseReceiver is emitted and nothing is enrolled.
     */
    fun enableReception() {

        executeCatching(
            block = {
                tagManager.trackPage("reglages_application_Clickevent_reglages_wero_detailcompte")
                val enrolledAccounts = weroEnrollmentUseCase.enrolledAccounts
                for (account in enrolledAccounts) {
                    // The selection is read again on each pass, and the selected account itself
                    // never blocks enabling.
                    if (account.enrollmentType.canReceive() &&
                        account.id != weroEnrollmentUseCase.getSelectedEnrolledAccount()?.id
                    ) {
                        emitEffect(HaveToChooseReceiver)
                        emitEffect(EndLoading(true))
                        return@executeCatching
                    }
                }

                val account = weroEnrollmentUseCase.getSelectedEnrolledAccount()

                if (account == null) {
                    emitState(GenericError(IllegalStateException("Account should not be null")))
                    emitEffect(EndLoading(true))
                } else {
                    modifyAccountAndEnableReception(account)
                }

            },
            onError = { throwable ->
                if (throwable.isWeroError) {
                    // A Wero error leads to fetching the user's phone, formatted, to show in the
                    // CouldNotEnableReceiveMoney effect.
                    val phoneNumber = weroEnrollmentUseCase.getUserPhone().await()
                    emitEffect(CouldNotEnableReceiveMoney(contactUtilWrapper.formatPhoneNumber(phoneNumber)))
                    emitEffect(EndLoading(true))
                } else {
                    emitState(GenericError(throwable))
                }
            }
        )
    }

    private suspend fun modifyAccountAndEnableReception(account: WeroEnrolledAccountEntity) {
        val mean = weroEnrollmentUseCase.getContactMeans().await().firstOrNull()
        val enrolledAccount = mean?.let {
            weroEnrollmentUseCase.enroll(
                accountId = account.id,
                enrollmentType = EnrollmentType.SENDER_AND_RECEIVER,
                meanType = ContactMeanType.fromValue(it.type),
                isNameObfuscated = false
            ).await()
        }

        // The response must carry a type that can receive; a null result or a send-only type
        // counts as failure.
        if (enrolledAccount == null ||
            enrolledAccount.enrollmentType == null ||
            !enrolledAccount.enrollmentType!!.canReceive()) {
            emitState(GenericError(Throwable("Account modification failed")))
            emitEffect(EndLoading(true))
            return
        }

        tagManager.trackPage("reglages_application_Pageload_reglages_wero_detailcompteconfirmationactivationreceptionargent")

        // These values come from the current selection, not from the account parameter. Amount
        // falls back to an empty Amount(), while phone and alias may stay null.
        val amount = weroEnrollmentUseCase.getSelectedEnrolledAccount()?.amount ?: Amount()
        val phoneNumber = weroEnrollmentUseCase.getSelectedEnrolledAccount()?.phoneNumber
        val alias = weroEnrollmentUseCase.getSelectedEnrolledAccount()?.alias

        // The merged entity is emitted as Content; on this path it is not passed to updateAccount.
        enrolledAccount.copy(
            alias = alias,
            phoneNumber = phoneNumber,
            amount = amount
        ).apply {
            emitState(
                Content(
                    weroEnrolledAccountEntity = this,
                    userPhone = weroEnrollmentUseCase.getUserPhone()
                        .await()
                        .let(contactUtilWrapper::formatPhoneNumber)
                )
            )
        }
        emitEffect(EndLoading())
    }

    /**
     * A single account gets the fixed c6 label. Otherwise Z5 is formatted with the type label,
     * e.g. T6 for a sender-and-receiver account.
     */
    fun getEnrollmentLabel(): StringFactory {
        return if (getAccountCount() == 1) {
            stringFactoryOf(R.string.c6)
        } else {
            stringFactoryOf(R.string.Z5, stringFactoryOf(getEnrollmentLabelResId()))
        }
    }

    /**
     * A null selection, a null type or any type other than the two listed falls back to the SENDER
     * label W6.
     */
    fun getEnrollmentLabelResId(): Int =
        when (weroEnrollmentUseCase.getSelectedEnrolledAccount()?.enrollmentType) {
            EnrollmentType.SENDER -> R.string.W6
            EnrollmentType.SENDER_AND_RECEIVER -> R.string.T6
            else -> R.string.W6
        }

    /**
     * Counts the use case's current list, so the result changes as soon as that list changes.
     */
    fun getAccountCount(): Int = weroEnrollmentUseCase.enrolledAccounts.size

    /**
     * Returns nothing: the page tag is tracked at once, and the result arrives later as Content or
     * GenericError state.
     */
    fun getSelectedAccount() {
        tagManager.trackPage("reglages_application_Pageload_reglages_wero_detailcompte")

        val selectedAccount = weroEnrollmentUseCase.getSelectedEnrolledAccount()

        execute {
            // The phone is awaited before the null check, so it is fetched even when no account is
            // selected.
            val phoneNumber = weroEnrollmentUseCase.getUserPhone().await()
            if (selectedAccount == null) {
                emitState(GenericError(IllegalStateException("Account should not be null")))
            } else {
                emitState(
                    Content(
                        weroEnrolledAccountEntity = selectedAccount,
                        userPhone = contactUtilWrapper.formatPhoneNumber(phoneNumber)
                    )
                )
            }

        }
    }

    /**
     * Always enrolls again as SENDER_AND_RECEIVER with the requested flag, whatever the account's
     * current type, then stores the merged entity like disableAccountReception.
     */
    fun switchObfuscatedName(enabledObfuscate: Boolean) {

        val selectedAccount = weroEnrollmentUseCase.getSelectedEnrolledAccount()

        executeCatching(
            block = {
                if (selectedAccount == null) {
                    emitState(GenericError(IllegalStateException("Account should not be null")))
                    return@executeCatching
                }

                val enrolledAccount =
                    weroEnrollmentUseCase.enroll(
                        selectedAccount.id,
                        EnrollmentType.SENDER_AND_RECEIVER,
                        isNameObfuscated = enabledObfuscate
                    ).await()

                weroEnrollmentUseCase.updateAccount(
                    enrolledAccount.copy(
                        alias = selectedAccount.alias,
                        phoneNumber = selectedAccount.phoneNumber,
                        amount = selectedAccount.amount
                    )
                )
                emitEffect(EndLoading())
            },
            onError = {
                emitEffect(DisableObfuscatedNameError(!enabledObfuscate))
            }
        )
    }

    companion object

}
