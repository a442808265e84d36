/*
 * Drives a screen that shows the enrolled account, the formatted phone number and the name-hidden
 * flag, and lets the user change that flag by enrolling again. Each public method runs inside
 * execute and ends in a state, an error state or a one-shot effect. The state starts as Loading,
 * and start is the only method that builds Content. confirmModification enrolls as both sender and
 * receiver by phone number, then copies the returned type and name flag onto the stored account.
 */
package fr.lantabex.pulsar.transfer.ui.wero.settings.recepetiondetail

import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrolledAccountEntity
import fr.lantabex.pulsar.transfer.domain.usecase.ContactMeanType
import fr.lantabex.pulsar.transfer.domain.usecase.EnrollmentType
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.utils.ContactUtilWrapper
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.accountselection.adapter.WeroAccountSelectionRow
import kotlinx.coroutines.rx3.await

internal class WeroReceptionDetailViewModel(
    dispatcherProvider: DispatcherProvider,
    private val enrollmentUseCase: WeroEnrollmentUseCase,
    private val contactUtilWrapper: ContactUtilWrapper
) : BaseViewModel(
    dispatcherProvider = dispatcherProvider,
    initialState = WeroReceptionDetailState.Loading
) {

    fun start() = execute {
        // Account row is only built when both the IBAN and the account name are known
        val account = enrollmentUseCase.getEnrolledAccount()?.let {
            val iban = it.iban ?: return@let null
            val name = it.name ?: return@let null
            // A missing id becomes an empty string instead of dropping the row.
            WeroAccountSelectionRow.Account(it.id.orEmpty(), iban, name, null, ColoredAmount(it.balance))
        }

        // Null covers both a missing enrolled account and one lacking an IBAN or name, and both
        // give the same error.
        if (account == null) {
            emitState(GenericError(IllegalArgumentException("missing account")))
            return@execute
        }
        emitState(
            WeroReceptionDetailState.Content(
                account,
                contactUtilWrapper.formatPhoneNumber(enrollmentUseCase.getPhoneNumber().await()),
                enrollmentUseCase.isNameHidden()
            )
        )
    }

    fun confirmModification(isNameHidden: Boolean) = execute {
        emitState(WeroReceptionDetailState.Loading)

        val enrolledAccount: WeroEnrolledAccountEntity? = enrollmentUseCase.getEnrolledAccount()
        val accountId = enrolledAccount?.id
        // Without an account or id no enrollment is attempted, and the null result falls into the
        // failure branch below.
        val enrollmentResult = if (enrolledAccount != null && accountId != null) {
            enrollmentUseCase.enroll(
                accountId,
                EnrollmentType.SENDER_AND_RECEIVER,
                ContactMeanType.fromValue(ContactMeanType.PHONE_NUMBER.value),
                isNameHidden
            ).await()
        } else {
            null
        }

        val enrollmentType = enrollmentResult?.enrollmentType
        // A returned enrollment type that cannot receive counts as a failure even though the call
        // succeeded.
        if (enrollmentResult == null || enrollmentType == null || !enrollmentType.canReceive()) {
            emitState(GenericError(IllegalArgumentException("Modifications Failed")))
            return@execute
        }

        // The account is read again, not reused, so if it is gone by now a null is passed to
        // setEnrolledAccount.
        val updatedEntity = enrollmentUseCase.getEnrolledAccount()?.copy(
            enrollmentType = enrollmentResult.enrollmentType,
            isNameHidden = enrollmentResult.isNameHidden
        )

        enrollmentUseCase.setEnrolledAccount(updatedEntity)
        // Success sends only an effect, so the state stays at the Loading set above.
        emitEffect(WeroReceptionDetailEffect.OnReceptionActivated)
    }

    fun refreshPhoneNumber() = execute {
        emitState(WeroReceptionDetailState.Loading)
        val refreshedPhoneNumber = contactUtilWrapper.formatPhoneNumber(enrollmentUseCase.getPhoneNumber().await())
        // The new number goes out as an effect and does not update Content, so the state is left
        // at Loading.
        emitEffect(WeroReceptionDetailEffect.OnPhoneNumberChanged(refreshedPhoneNumber))
    }

}
