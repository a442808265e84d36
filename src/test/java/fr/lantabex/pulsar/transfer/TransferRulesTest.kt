/*
 * Checks the rules TransferCreationUseCase and TransferEditionUseCase apply as their setters are
 * called. It covers how the transfer type follows the chosen accounts, which fields each frequency
 * needs before SEPA validation passes, how execution and end dates move one another, draft save
 * and restore, and when an edition counts as editable and ready to save. The tests call only
 * setters, copyTransfer, validity properties, the draft methods and applyPeriodicity, never a
 * fetch, verify or submit method. The repositories and API below are therefore only needed to
 * construct the use cases. Each test starts from reset, directly or through ready.
 */
package fr.lantabex.pulsar.transfer

import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferApi
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapper
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.TransferStatus
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.applyPeriodicity
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferV3Repository
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferEditionUseCase
import java.time.LocalDateTime
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The date, frequency, type and eligibility rules the transfer use cases rest on.
 */
class TransferRulesTest {

    /**
     * Built from empty route maps and a bare OkHttpClient; nothing in this class makes it send a
     * request.
     */
    private val api = TransferApi(CacheManager(), RouteResolver(emptyMap<Any, Nothing>(), emptyMap()), BAPIDataSource(OkHttpClient()))
    private val repository = TransferRepository(api, TransferMapper())
    /**
     * The creation use case takes both repositories; the edition use case in the last test takes
     * only the first.
     */
    private val useCase = TransferCreationUseCase(repository, TransferV3Repository(api, TransferMapper()))

    /**
     * An internal account; pairing it with a copy of itself gives the INTERNAL type.
     */
    private val own = TransferAccount(id = "A", label = "Courant", isInternal = true)
    /**
     * A non-internal payee with a 40-character name that requires a communication, which is why
     * isSepaAmountValid stays false until SEPA information is set.
     */
    private val payee = TransferAccount(id = "B", label = "Fournisseur", name = "X".repeat(40), iban = "FR76...", isCommunicationRequired = true)
    /**
     * Midnight on a fixed day; the edition test moves the end date to 18:00 on that same day and
     * expects no real change, so only a date difference counts there.
     */
    private val day = LocalDateTime.of(2027, 3, 10, 0, 0)

    /**
     * Resets the use case and fills everything an own-to-payee transfer needs except the SEPA
     * information, setting the frequency last; apply returns the use case itself.
     */
    private fun ready(frequency: TransferFrequencyEnum) = useCase.apply {
        // Comes first so that accounts, amount or dates from an earlier step of the same test
        // don't carry into the new transfer.
        reset()
        setDebitAccount(own)
        setCreditAccount(payee)
        setAmount(Amount(10.0))
        setAccountDebitLabel("Label")
        setAccountCreditLabel("Credit")
        setFrequency(frequency)
    }

    @Test
    fun typeFollowsTheAccountsAndWeroOrPaylibForceImmediate() {
        useCase.reset()
        useCase.setDebitAccount(own)
        // The copy keeps isInternal true, so both sides are internal and the type is INTERNAL.
        useCase.setCreditAccount(own.copy(id = "C"))
        assertEquals(TransferTypeEnum.INTERNAL, useCase.copyTransfer().type)
        useCase.setCreditAccount(payee)
        // A non-internal creditor turns the type into SEPA.
        assertEquals(TransferTypeEnum.SEPA, useCase.copyTransfer().type)
        // Set once, the creditor keeps the full 40-character name.
        assertEquals(40, useCase.copyTransfer().creditor.name.length)
        useCase.setCreditAccount(payee)
        // Setting the same payee a second time leaves 30 characters, so the expected length
        // depends on how many times the creditor was set.
        assertEquals(30, useCase.copyTransfer().creditor.name.length)
        useCase.reset()
        // After reset no debit account is set; a credit account of revolving type alone is enough
        // for REVOLVING_CREDIT.
        useCase.setCreditAccount(own.copy(id = "R", type = TransferAccount.TYPE_REVOLVING))
        assertEquals(TransferTypeEnum.REVOLVING_CREDIT, useCase.copyTransfer().type)
        useCase.setFrequency(TransferFrequencyEnum.DELAYED)
        // Choosing WERO after DELAYED puts the frequency back to IMMEDIATE, as the next assertion
        // reads.
        useCase.setTransferType(TransferTypeEnum.WERO)
        assertEquals(TransferFrequencyEnum.IMMEDIATE.code, useCase.copyTransfer().frequency.code)
        useCase.setCreditAccount(payee)
        // Once WERO is chosen, setting the non-internal payee no longer turns the type into SEPA,
        // unlike earlier in this test.
        assertEquals(TransferTypeEnum.WERO, useCase.copyTransfer().type)
    }

    @Test
    fun sepaNeedsLabelsCommunicationAndTheDatesItsFrequencyAsks() {
        ready(TransferFrequencyEnum.IMMEDIATE)
        // The payee requires a communication, so the amount check fails even though the amount and
        // both labels are set.
        assertFalse(useCase.isSepaAmountValid)
        useCase.setSepaInformation(fr.lantabex.pulsar.transfer.domain.model.SepaInformation("Ref"))
        assertTrue(useCase.isSepaAmountValid)
        useCase.setFrequency(TransferFrequencyEnum.DELAYED)
        // DELAYED needs an execution date; validation fails until one is set.
        assertFalse(useCase.isSepaValid)
        useCase.setExecutionDate(day)
        assertTrue(useCase.isSepaValid)
        useCase.setFrequency(TransferFrequencyEnum.STANDING)
        useCase.setEndDate(null)
        // STANDING also needs an end date, so clearing it fails; an end date two months after day
        // passes.
        assertFalse(useCase.isSepaValid)
        useCase.setEndDate(day.plusMonths(2))
        assertTrue(useCase.isSepaValid)
        useCase.setAmount(Amount(0.0))
        // A zero amount makes the amount check fail again.
        assertFalse(useCase.isSepaAmountValid)
    }

    @Test
    fun datesKeepTheEndOnePeriodAfterTheExecution() {
        ready(TransferFrequencyEnum.STANDING)
        // A quarterly periodicity makes one period three months.
        useCase.setPeriodicity(TransferPeriodicityEnum.QUARTERLY.code, "Trimestrielle")
        assertFalse(useCase.setExecutionDate(day))
        assertTrue(useCase.setEndDate(day))
        assertTrue(useCase.setExecutionDate(day))
        // With end and execution both on day, setting the execution again pushes the end to day
        // plus three months, one quarter later.
        assertEquals(day.plusMonths(3), useCase.copyTransfer().endDate)
        assertFalse(useCase.setExecutionDate(day.minusDays(1)))
        assertTrue(useCase.setEndDate(day.minusDays(5)))
        // Moving the end date five days before day brings the execution date down to that same
        // date.
        assertEquals(day.minusDays(5), useCase.copyTransfer().executionDate)
        assertEquals(day.plusYears(1), applyPeriodicity("YEARLY", day))
        // YEARLY adds one year; an unknown code such as "?" falls back to one month.
        assertEquals(day.plusMonths(1), applyPeriodicity("?", day))

        useCase.saveDraft()
        useCase.setAmount(Amount(99.0))
        useCase.restoreDraft()
        // restoreDraft brings back the 10.0 amount from ready, dropping the 99.0 set after
        // saveDraft.
        assertEquals(10.0, useCase.copyTransfer().amount.amount, 0.0)
    }

    @Test
    fun editionNeedsARealChangeAndTheDatesItsFrequencyAsks() {
        val edition = TransferEditionUseCase(repository)
        // A validated, editable standing transfer ending six months after day; each later step
        // swaps in a copy that differs in a single field.
        val standing = Transfer(
            frequency = fr.lantabex.pulsar.transfer.domain.model.TransferFrequency(TransferFrequencyEnum.STANDING.code),
            amount = Amount(100.0), executionDate = day, endDate = day.plusMonths(6),
            status = TransferStatus("VALIDATED"), isEditable = true
        )
        edition.setTransfer(standing)
        assertTrue(edition.isEditable)
        edition.setEndDate(day.plusMonths(6).withHour(18))
        // Same day with only the hour changed: not a real change, so not ready to save.
        assertFalse(edition.isReadyToSave)
        edition.setEndDate(null)
        // A standing transfer with no end date is not ready either.
        assertFalse(edition.isReadyToSave)
        edition.setEndDate(day.plusMonths(7))
        // One month later is a real change and the end date is present, so saving is allowed.
        assertTrue(edition.isReadyToSave)
        edition.setTransfer(standing.copy(status = TransferStatus("DELETED")))
        assertFalse(edition.isEditable)
        edition.setTransfer(standing.copy(isEditable = false))
        assertFalse(edition.isEditable)
        edition.setTransfer(standing.copy(frequency = fr.lantabex.pulsar.transfer.domain.model.TransferFrequency(TransferFrequencyEnum.DELAYED.code), status = TransferStatus("EXECUTED")))
        // A DELETED status, isEditable false, or a delayed transfer already EXECUTED each makes
        // the transfer not editable.
        assertFalse(edition.isEditable)
    }
}
