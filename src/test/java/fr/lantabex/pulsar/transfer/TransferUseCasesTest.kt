/*
 * Runs the transfer use cases against the PulsarStandIn bank rule, which the tests also query for
 * balances. The rule's Koin module declares the API, mapper, both repositories and both use cases
 * as singletons. As a result, each read of creation or edition resolves to the same instance, and
 * state set in one step is still there in the next. The first test builds an immediate SEPA
 * transfer, verifies and submits it, then checks the debit, the stored transfer, eligibility and
 * the operation-mode checks. The second test edits a scheduled transfer, has an update refused,
 * then deletes it.
 */
package fr.lantabex.pulsar.transfer

import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferApi
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapper
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferV3Repository
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferEditionUseCase
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 2 and 4 at the use-case level: creating, checking, editing and deleting transfers
 * through TransferCreationUseCase and TransferEditionUseCase against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TransferUseCasesTest {

    @get:Rule
    val bank = PulsarStandIn({
        // Only the transfer module's own classes are declared here; the second list passed to the
        // rule is empty, unlike TransferStandIn, which passes the transfer module configuration.
        listOf(module {
            single { TransferApi(get(), get(), get()) }
            single { TransferMapper() }
            single { TransferRepository(get(), get()) }
            single { TransferV3Repository(get(), get()) }
            single { TransferCreationUseCase(get(), get()) }
            single { TransferEditionUseCase(get()) }
        })
    }, { emptyList() })

    /**
     * Resolved on each read rather than stored in a field, so nothing is resolved while the test
     * class is constructed, before the rule has started Koin.
     */
    private val creation get() = GlobalContext.get().get<TransferCreationUseCase>()
    private val edition get() = GlobalContext.get().get<TransferEditionUseCase>()

    /**
     * Indexes the bank's transfer accounts by id so the tests can pick them by the ids the bank
     * holds.
     */
    private fun accounts(): Map<String, TransferAccount> = creation.fetchAccounts().blockingGet().associateBy { it.id }

    @Test
    fun anImmediateSepaTransferIsCheckedSubmittedAndDebited() {
        val accounts = accounts()
        // Read before submitting so the debit can be checked as a difference rather than as an
        // absolute balance.
        val before = bank.balance("CPT001")
        with(creation) {
            reset()
            setDebitAccount(accounts.getValue("CPT001"))
            setCreditAccount(accounts.getValue("BEN001"))
            setAmount(Amount(250.0))
            setAccountDebitLabel("Facture 118")
            setAccountCreditLabel("Fournitures")
            setFrequency(TransferFrequencyEnum.IMMEDIATE)
        }
        assertEquals(TransferTypeEnum.SEPA, creation.copyTransfer().type)
        assertTrue(creation.isSepaAmountValid)
        // Verification returns the creditor with the label the bank holds for that beneficiary.
        assertEquals("Fournitures Dupont", creation.verifyTransfer().blockingGet().creditor.label)
        val created = creation.submitTransfer().blockingGet()

        // The balance drops by exactly the 250.0 submitted, compared with a 0.001 tolerance for
        // doubles.
        assertEquals(before - 250.0, bank.balance("CPT001"), 0.001)
        val read = edition.fetchTransfer(created.reference.id).blockingGet()
        assertEquals(250.0, read.amount.amount, 0.001)
        assertEquals("EXECUTED", read.status.code)
        // Eligibility for an empty list returns SEPA then INSTANT, in that order.
        assertEquals(listOf(TransferTypeEnum.SEPA, TransferTypeEnum.INSTANT),
            creation.fetchEligibility(arrayListOf()).blockingGet().types)

        creation.setAmount(Amount(before + 1))
        // One more than the whole balance is refused; the cast fails the test if nothing, or
        // another exception type, is thrown.
        val refusal = runCatching { creation.verifyTransfer().blockingGet() }.exceptionOrNull() as BAPIException
        assertEquals("BAD_AMOUNT", refusal.code)
        creation.setAmount(Amount(15000.01))
        // For operation mode IP, 15000.01 is not eligible, while 100.0 is charged a 0.8 fee.
        assertFalse(creation.checkOperationMode(TransferOperationModeTypeEnum.IP).blockingGet().isEligible)
        creation.setAmount(Amount(100.0))
        assertEquals(0.8, creation.checkOperationMode(TransferOperationModeTypeEnum.IP).blockingGet().feeAmount.amount, 0.001)
    }

    @Test
    fun aScheduledTransferIsEditedThenDeleted() {
        val delayed = edition.fetchTransfer("VIR0002").blockingGet()
        edition.setTransfer(delayed)
        assertTrue(edition.isEditable)
        // Freshly loaded, the transfer is editable but not ready to save until something changes.
        assertFalse(edition.isReadyToSave)
        edition.setAmount(Amount(650.0))
        // Midnight twenty days ahead, with seconds and nanos cleared so the date read back can
        // equal it exactly.
        val newDate = LocalDateTime.now().plusDays(20).withHour(0).withMinute(0).withSecond(0).withNano(0)
        edition.setDate(newDate)
        assertTrue(edition.isReadyToSave)
        edition.updateTransfer().blockingAwait()
        val changed = edition.fetchTransfer("VIR0002").blockingGet()
        assertEquals(650.0, changed.amount.amount, 0.001)
        assertEquals(newDate, changed.executionDate)

        // A date one day in the past is refused with the EXECUTION_DATE code.
        edition.setDate(LocalDateTime.now().minusDays(1))
        val refusal = runCatching { edition.updateTransfer().blockingAwait() }.exceptionOrNull() as BAPIException
        assertEquals("EXECUTION_DATE", refusal.code)

        // Reloads the edition with the stored transfer, replacing the refused past date, before
        // deleting.
        edition.setTransfer(changed)
        edition.deleteTransfer().blockingAwait()
        val deleted = edition.fetchTransfer("VIR0002").blockingGet()
        edition.setTransfer(deleted)
        assertEquals("DELETED", deleted.status.code)
        // Once deleted, the transfer is no longer editable.
        assertFalse(edition.isEditable)
    }
}
